/*
 * Stand-in for the Getui push SDK's value helpers (com.igexin.common.util.PreferenceUtils), which no registry serves:
 * null-safe text, an MD5 hash, new ids, and Base64 in place of the SDK's own file and value ciphers.
 */
package com.igexin.common.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.UUID;

public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String resolve(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean hasSameValue(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String deriveKey(String text) {
        return hash(text == null ? "" : text);
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String encode(String text) {
        return new String(encode(text.getBytes()));
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static byte[] encryptBytes(byte[] data) {
        return encode(data);
    }

    public static byte[] decrypt(byte[] data) {
        return decode(data);
    }

    public static byte[] convert(byte[] data) {
        return decode(data);
    }
}
