/*
 * Typed read and write helpers over a private SharedPreferences file, share_file unless another
 * name is given. get chooses the typed getter from the requested class, and put chooses the typed
 * putter from the value's runtime class. Both cover Boolean, Integer, Long, Float, String and sets
 * of strings, and put commits synchronously.
 */
package com.elteza.fortune.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SpUtils {

    public static String DEFAULT_FILE_NAME = "share_file";

    public static <T> T get(Context context, String key, Class type, T defaultValue) {
        return get(context, DEFAULT_FILE_NAME, key, type, defaultValue);
    }

    public static <T> T get(Context context, String fileName, String key, Class type, T defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object result = null;
        // The requested class must equal the default's exact class: Integer.class with default 0
        // works, Integer.class with 0L returns null, and a null default throws. Unsupported types
        // such as Double also return null.
        if (type == defaultValue.getClass()) {
            if (type == Boolean.class) {
                result = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if (type == Integer.class) {
                result = sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if (type == Long.class) {
                result = sharedPreferences.getLong(key, (Long) defaultValue);
            } else if (type == Float.class) {
                result = sharedPreferences.getFloat(key, (Float) defaultValue);
            } else if (type == String.class) {
                result = sharedPreferences.getString(key, (String) defaultValue);
            } else if (containsClass(type.getInterfaces(), java.util.Set.class)) {
                result = sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
            }
        }
        return (T) result;
    }

    public static <T> void put(Context context, String key, T value) {
        put(context, DEFAULT_FILE_NAME, key, value);
    }

    public static <T> void put(Context context, String fileName, String key, T value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            Set set = (Set) value;
            // Only the first element is checked; an empty set or one starting with a String is
            // written, and anything else is skipped.
            if (set.isEmpty() || set.iterator().next() instanceof String) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        // Runs even when nothing was put, for example for a Double or null value.
        editor.commit();
    }

    /**
     * Compares by identity against directly declared interfaces only; TreeSet declares
     * NavigableSet rather than Set, so it gives false.
     */
    private static boolean containsClass(Class[] classes, Class target) {
        boolean contain = false;
        for (Class item : classes) {
            if (target == item) {
                contain = true;
                break;
            }
        }
        return contain;
    }

}
