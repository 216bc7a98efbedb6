package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crasheye crash-reporting SDK (stubs/, see README): it only logs that it was
 * started; nothing is reported anywhere.
 */
public class Crasheye {
    public static void init(Context context, String appKey) {
        Log.i("Crasheye", "crash reporting started (stand-in) for " + context.getPackageName());
    }
}
