/*
 * Derives device identifiers and a fallback nickname. getClientId joins a shortened build brand
 * with getDeviceId, which uses the telephony IMEI and falls back to a MAC address read from the
 * network interfaces. getUniqueId prefers the stored nickname and otherwise builds one from the
 * brand and the end of a client id. The brand is cached after its first non-empty read, while imei
 * is overwritten on every getDeviceId call.
 */
package com.elteza.fortune.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elteza.fortune.App;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.http.log.HttpLogger;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtils {

    private static String imei;
    private static String mac = "";

    private static String brand;

    /**
     * Starts from a fixed fallback string and walks every interface, keeping the last one named
     * eth* or wlan0 that has a hardware address; an exception stops the walk but keeps any match
     * found so far.
     */
    public static String getMacAddress() {
        String ethMac = "02:00:00:00:00:02";
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // 对所有网卡进行过滤
                // ni.getName() ： 网卡设备名，对应eth0、wlan0等
                byte[] macBytes = ni.getHardwareAddress();
                String currentMac = null;
                if (macBytes != null) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : macBytes) {
                        if (hex.length() > 0) hex.append(':');
                        // %02x formats a byte as its unsigned value, so -1 prints ff.
                        hex.append(String.format("%02x", b));
                    }
                    currentMac = hex.toString().toLowerCase();
                }

                if (currentMac != null && (ni.getName().startsWith("eth") || ni.getName().equals("wlan0"))) {
                    ethMac = currentMac;
                    HttpLogger.debug("getMac ethMac111=" + currentMac);
                }
                HttpLogger.debug("getMac ethMacAAA=" + ni.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLogger.debug("getMac over return ethMac=" + ethMac);
        return ethMac;
    }

    public static String getDeviceId(Context context) {

        imei = readImei(context);

        if (TextUtils.isEmpty(imei)) {
            imei = getMacAddress();
        }
        return imei;
    }

    public static String getUniqueId(String clientId) {
        String nickname = SpUtils.get(App.getAppContext(), PrefKeys.userNickname, String.class, "");
        if (TextUtils.isEmpty(nickname)) {
            // A client id longer than six characters is cut to its last five: brand abc with
            // client id V123456789 gives abc56789; shorter or empty ids are returned unchanged.
            if (!TextUtils.isEmpty(clientId) && clientId.length() > 6) {
                String lastFive = clientId.substring(clientId.length() - 5);
                nickname = getBrand() +  lastFive;
            } else {
                nickname = clientId;
            }
        }
        return nickname;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String readImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getClientId(Context context) {
        String id = "";
        // The brand is cut to its first five characters when it has six or more, so abcdefg
        // becomes abcde, and an empty brand becomes V; the device id is appended after it.
        if (TextUtils.isEmpty(id)) {
            String brand = getBrand();
            if (!TextUtils.isEmpty(brand)) {
                if (brand.length() >= 6) {
                    brand = brand.substring(0, 5);
                }
            } else {
                brand = "V";
            }
            id += brand + DeviceUtils.getDeviceId(context);
        }
        return id;
    }

}
