/*
 * Looks up one meta-data entry of this app's application element in the manifest and returns it as
 * text.
 */
package com.elteza.fortune.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /**
     * Reads the channel from the manifest's application meta-data; "" when it is absent.
     */
    public static String getChannel(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and get returns null for
            // an absent key; String.valueOf turns a numeric entry such as 123 into "123".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failing falls through to the empty result below.
            e.printStackTrace();
        }
        return "";
    }
}
