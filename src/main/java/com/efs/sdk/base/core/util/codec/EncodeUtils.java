/*
 * String and byte helpers for Base64, hashing and URL encoding. The decode, hash and URL helpers
 * catch their own failures, log them and return an empty string instead of throwing.
 */
package com.efs.sdk.base.core.util.codec;

import android.util.Base64;

import com.efs.sdk.base.core.util.Log;

import app.text.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class EncodeUtils {

    public static String base64Encode(byte[] bytes) {
        // Uses the URL-safe alphabet with no padding or line breaks, so base64Decode reads it back
        // only because it passes the same flags.
        return new String(Base64.encode(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE));
    }

    /**
     * Returns the decoded bytes as a default-charset string, or an empty string when decoding
     * throws anything, such as input that is not valid for these flags.
     */
    public static String base64Decode(byte[] bytes) {
        try {
            return new String(Base64.decode(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE));
        } catch (Throwable e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return "";
    }

    public static String hashString(String string) {
        String hash = "";
        // Null or empty input returns an empty string without hashing.
        if (string != null && string.length() > 0) {
            try {
                byte[] bytes = MessageDigest.getInstance(StringDecoder.decodeString("")).digest(string.getBytes());
                // Signum 1 reads the digest as a non-negative number, so a leading byte like 0xFF
                // gives 255 rather than -1 for the format pattern.
                BigInteger bigInt = new BigInteger(1, bytes);
                // A fixed locale keeps the formatted hash the same whatever the device locale is.
                hash = String.format(Locale.CHINA, StringDecoder.decodeString(""), bigInt);
            } catch (NoSuchAlgorithmException e) {
                Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
            }
        }
        return hash;
    }

    /**
     * Returns an empty string if the named charset is unsupported, so callers cannot tell that
     * case from encoding an empty URL.
     */
    public static String urlEncode(String pUrl) {
        String encodeUrl = "";
        try {
            encodeUrl = URLEncoder.encode(pUrl, StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return encodeUrl;
    }
}
