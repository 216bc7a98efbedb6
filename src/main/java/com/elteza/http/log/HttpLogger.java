/*
 * Static helpers writing to the Android log under the tag "HttpLogger": log at info level, debug
 * at debug level.
 */
package com.elteza.http.log;

import android.util.Log;

public class HttpLogger {
    private static final String TAG = "HttpLogger";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
