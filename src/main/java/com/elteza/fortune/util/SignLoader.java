/*
 * Reads the bundled sign.json asset as text and parses it with Gson into a Sign. An empty or
 * unreadable asset and a null parse result both give an empty Sign, and a missing data list is
 * replaced by an empty one so callers can iterate it directly.
 */
package com.elteza.fortune.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elteza.fortune.data.model.Sign;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SignLoader {

    public static Sign loadSign(Context context) {
        String signJson = readSignJson(context);
        Gson gson = new Gson();
        Sign sign = new Sign();
        if (!TextUtils.isEmpty(signJson)) {
            sign = gson.fromJson(signJson, Sign.class);
        }
        if (sign == null){
            sign = new Sign();
        }
        if (sign.getData() == null) {
            sign.setData(new ArrayList<>());
        }
        return sign;
    }

    private static String readSignJson(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getResources().getAssets();
        BufferedReader bf;
        try {
            InputStream fis = assetManager.open("sign.json");
            bf = new BufferedReader(new InputStreamReader(fis));
            String line;
            // Lines are joined with no separator, which drops the line breaks that JSON doesn't
            // need between tokens; if reading fails partway, the text read so far is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
