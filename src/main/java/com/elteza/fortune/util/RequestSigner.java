package com.elteza.fortune.util;

import com.elteza.fortune.data.AppConfig;

import java.util.Map;

public class RequestSigner {

    public static com.a.a.e gson = new com.a.a.e();

    public static String sign(Map<String, String> params) {
        String paramJson = gson.a(params);
        String sign = "";
        try {
            sign = AesUtils.encrypt(paramJson, AppConfig.getInstance().getDeviceId(), AppConfig.getInstance().getAppToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

}
