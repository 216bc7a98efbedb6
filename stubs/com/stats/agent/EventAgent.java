package com.stats.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK (stubs/, see README): events and page pauses/resumes are only
 * logged.
 */
public class EventAgent {
    private static final String TAG = "EventAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
