/*
 * Writes debug logcat messages tagged with the calling class's simple name and prefixed with the
 * caller's file and line, both taken from a fresh stack trace. Nothing is written while the shared
 * ENABLED flag is false.
 */
package com.elteza.fortune.util;

import android.util.Log;

public class Logger {
    public static boolean ENABLED = true;

    // 取调用栈中的类名（去掉内部类后缀）作为log的tag
    private static String getCallerTag() {
        // Frame 0 is this method and frame 1 debug, so frame 2 is debug's caller.
        StackTraceElement item = new Throwable().getStackTrace()[2];

        String callerClass = item.getClassName();
        // For example, a.b.Foo$Bar becomes Foo$Bar, then Foo.
        callerClass = callerClass.substring(callerClass.lastIndexOf(".") + 1);
        int index = callerClass.indexOf("$");
        if (index != -1) {
            callerClass = callerClass.substring(0, index);
        }
        return callerClass;
    }

    /**
     * Must be called directly from the logging code: getCallerTag reads a fixed frame, so a
     * wrapper in between would become the tag.
     */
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
        // The first frame outside Logger, whether the caller came through debug or log.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int frame = 0;
        while (stack[frame].getClassName().equals(Logger.class.getName())) frame++;
        StackTraceElement element = stack[frame];
        String className = element.getClassName();
        int index = className.lastIndexOf('.') + 1;
        // Inner classes keep their suffix here, so a.b.Foo$Bar gives Foo$Bar.java, unlike the tag.
        String fileName = className.substring(index) + ".java";
        int lineNumber = element.getLineNumber();
        // A negative value means the line is unavailable, and it is shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }
        return "(" + fileName + ":" + lineNumber + ") " + message;
    }
}
