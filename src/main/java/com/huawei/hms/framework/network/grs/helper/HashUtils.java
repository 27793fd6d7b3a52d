/*
 * Turns strings into hex digests and masks strings for display. hash calls digest2 with a fixed
 * algorithm; digest2 encodes the text to bytes, hashes them with MessageDigest and passes the
 * result to toHexString.
 */
package com.huawei.hms.framework.network.grs.helper;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import app.text.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * hash commons.
 */
public class HashUtils {
    public static final String TAG = StringDecoder.decodeString("");
    public static final Pattern SINGLE_CHAR_PATTERN = Pattern.compile(StringDecoder.decodeString(""));

    public static String hash(String domain) {
        return digest2(domain, StringDecoder.decodeString(""));
    }

    /**
     * Returns null when either the charset or the algorithm is unavailable, so callers must handle
     * a null result.
     */
    public static String digest2(String str, String algorithm) {
        byte[] bytes;
        try {
            bytes = str.getBytes(StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, StringDecoder.decodeString(""));
            return null;
        }

        try {
            byte[] data = MessageDigest.getInstance(algorithm).digest(bytes);
            return toHexString(data);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, StringDecoder.decodeString(""));
        }
        return null;
    }

    public static String toHexString(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, e.g. -1 becomes 255 and prints
            // as "ff"; values below 16 print as one digit, so a prefix is appended before them.
            String hex = Integer.toHexString(0xFF & data[i]);
            if (hex.length() == 1) {
                sb.append(StringDecoder.decodeString(""));
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Null or empty input comes back unchanged, and a one-character input maps to a fixed
     * replacement. Otherwise only characters matching SINGLE_CHAR_PATTERN advance the counter, and
     * every second match (the 2nd, 4th, ...) is replaced; other characters pass through without
     * shifting the alternation.
     */
    public static String maskEveryOther(String original) {
        if (TextUtils.isEmpty(original)) {
            return original;
        }

        if (original.length() == 1) {
            return StringDecoder.decodeString("");
        }

        int counter = 1;
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < original.length(); i++) {
            String c = "" + original.charAt(i);
            if (SINGLE_CHAR_PATTERN.matcher(c).matches()) {
                if (counter % 2 == 0) {
                    c = StringDecoder.decodeString("");
                }
                counter++;
            }
            out.append(c);
        }
        return out.toString();
    }
}
