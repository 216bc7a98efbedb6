/*
 * Keeps app-wide parameters in one lazily created instance. Callers set identifiers and tokens,
 * while the channel, device id and version tag fall back to lookups through the channel and device
 * utilities whenever nothing is stored. The app context is taken once at construction and used for
 * those lookups.
 */
package com.elteza.fortune.data;

import android.content.Context;
import android.text.TextUtils;

import com.elteza.fortune.App;
import com.elteza.fortune.util.ChannelUtils;
import com.elteza.fortune.util.DeviceUtils;

/**
 * APP参数
 */

public class AppConfig {
    private String deviceId;

    private String appToken;
    private String sessionId;
    private String pushToken;

    private String imei;
    private String channel;
    private String cachedVersionTag;

    private Context context;

    /**
     * Runs on the first getInstance call, so App's context must already be available by then.
     */
    private AppConfig() {
        context = App.getAppContext();
    }

    public static AppConfig getInstance() {
        return AppConfigHolder.instance;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }


    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChannel() {
        // Not cached: while the field is empty, every call asks ChannelUtils for the APP_CHANNEL
        // value again.
        return TextUtils.isEmpty(channel) ? ChannelUtils.getChannel(context, "APP_CHANNEL") : channel;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getImei() {
        return TextUtils.isEmpty(imei) ? DeviceUtils.getDeviceId(context) : imei;
    }

    public String getVersionTag() {
        // Computed once and then cached. For example, brand "Samsung" (7 chars) is cut to "Samsu",
        // a 5-char brand is kept whole, and an empty brand becomes "V"; each result is followed by
        // getImei().
        if (TextUtils.isEmpty(cachedVersionTag)) {
            String brand = DeviceUtils.getBrand();
            if (!TextUtils.isEmpty(brand))
                brand = brand.length() >= 6 ? brand.substring(0, 5) : brand;
            else brand = "V";


            cachedVersionTag = brand + getImei();
        }

        return cachedVersionTag;
    }


    /**
     * The JVM creates the instance only when getInstance first touches this holder, and class
     * initialization makes that creation thread-safe.
     */
    private static class AppConfigHolder {
        private static final AppConfig instance = new AppConfig();
    }
}
