/*
 * Signs request parameters by turning the map into JSON with Gson and AES-encrypting it, using the
 * configured device id as the key and the app token as the IV.
 */
package com.elteza.fortune.util;

import com.elteza.fortune.data.AppConfig;

import com.google.gson.Gson;

import java.util.Map;

public class RequestSigner {

    public static Gson gson = new Gson();

    public static String sign(Map<String, String> params) {
        String paramJson = gson.toJson(params);
        String sign = "";
        // Any failure is printed and leaves sign empty, so callers get an empty string instead of
        // an exception.
        try {
            sign = AesUtils.encrypt(paramJson, AppConfig.getInstance().getDeviceId(), AppConfig.getInstance().getAppToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

}
