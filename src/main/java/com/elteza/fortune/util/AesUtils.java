/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * uppercase hex.
 */
package com.elteza.fortune.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * AES加密
     */
    public static String encrypt(String cleartext, String keySeed, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV bytes come from the strings in the platform default charset; init throws
        // unless the key is 16, 24 or 32 bytes and the IV is 16 bytes.
        byte[] rawKey = keySeed.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
        byte[] result = cipher.doFinal(cleartext.getBytes("utf-8"));

        return toHex(result);

    }

    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF turns a signed byte into 0-255, and a single digit is zero-padded:
            // -1 becomes FF, 10 becomes 0A.
            String str = Integer.toHexString(buf[i] & 0xFF);
            if (str.length() == 1)
                result.append("0");
            result.append(str.toUpperCase());
        }
        return result.toString();
    }

}
