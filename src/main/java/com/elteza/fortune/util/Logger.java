package com.elteza.fortune.util;

import android.util.Log;

public class Logger {
    public static boolean ENABLED = true;

    // 取调用栈中的类名（去掉内部类后缀）作为log的tag
    private static String getCallerTag() {
        StackTraceElement item = Thread.currentThread().getStackTrace()[2];

        String callerClass = item.getClassName();
        callerClass = callerClass.substring(callerClass.lastIndexOf(".") + 1);
        int index = callerClass.indexOf("$");
        if (index != -1) {
            callerClass = callerClass.substring(0, index);
        }
        return callerClass;
    }

    public static void debug(String message) {
        log(getCallerTag(), message);
    }

    public static void log(String tag, String message) {
        if (ENABLED) {
            Log.d(tag, formatMessage(message));
        }
    }


    // 格式化消息
    private static String formatMessage(String message) {
        StackTraceElement element = Thread.currentThread().getStackTrace()[5];
        String className = element.getClassName();
        int index = className.lastIndexOf('.') + 1;
        String fileName = className.substring(index) + ".java";
        int lineNumber = element.getLineNumber();
        if (lineNumber < 0) {
            lineNumber = 0;
        }
        return "(" + fileName + ":" + lineNumber + ") " + message;
    }
}
