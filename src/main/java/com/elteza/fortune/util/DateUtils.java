/*
 * Static helpers for converting degrees to radians, converting dp to pixels by screen density, and
 * checking whether two Dates fall on the same calendar day.
 */
package com.elteza.fortune.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static String CHINESE_DATE_PATTERN = "yyyy年MM月dd日 HH:mm:ss";
    private static SimpleDateFormat datePattern = new SimpleDateFormat(DATE_PATTERN);
    private static SimpleDateFormat chineseDatePattern = new SimpleDateFormat(CHINESE_DATE_PATTERN);
    private static float scale = 1.0f;
    private static boolean flag = false;

    public static double toRadians(double d) {
        // For example, 180 gives π and 90 gives π/2.
        return Math.PI * d / 180;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5, and
        // adding 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }


    private static final int[] SCREEN_WIDTHS = new int[]{3840, 2560, 1920, 1280, 960, 800, 480};
    private static final int[] SCREEN_HEIGHTS = new int[]{2160, 1536, 1080, 720, 540, 480, 320};


    /**
     * Compares year, month and day of month in the default time zone, ignoring time of day; 23:59
     * and 00:01 the next day give false, and a null for either Date gives false.
     */
    public static boolean isSameDay(Date date, Date date1) {
        if (date != null && date1 != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Logger.debug("isSameDay nowCalendar date: " + cal1.get(Calendar.DAY_OF_MONTH));
            Logger.debug("isSameDay dateCalendar date: " + cal.get(Calendar.DAY_OF_MONTH));
            return cal1.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH);
        } else {
            return false;
        }
    }

}
