package com.external.common.base.log;

/**
 * Stand-in for the shared log tag of an outside base library (stubs/, see README).
 */
public class LogTag {
    public static final String TAG = "fortune";
}
