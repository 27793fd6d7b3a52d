/*
 * Hashes a string or a byte array with MessageDigest and returns the digest as hex text through
 * EncodeUtils.toHexString. digestString encodes the string to bytes and delegates to digestBytes.
 * Empty or null input gives "" instead of a digest, and so do encoding and algorithm failures.
 */
package com.cmic.sso.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import app.text.StringDecoder;

public class DigestUtil {
    public static String digestString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result;
        byte[] bytes;
        try {
            bytes = str.getBytes(StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            result = "";
            return result;
        }

        result = digestBytes(bytes);
        return result;
    }

    public static String digestBytes(byte[] data) {
        if (data == null) {
            return "";
        } else {
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance(StringDecoder.decodeString(""));
                // Both getInstance and update are inside the try, so an unknown algorithm returns
                // "". Once they succeed, digest() cannot fail.
                messageDigest.update(data);
            } catch (Exception e) {
                return "";
            }

            byte[] digest = messageDigest.digest();
            return EncodeUtils.toHexString(digest);
        }
    }
}
