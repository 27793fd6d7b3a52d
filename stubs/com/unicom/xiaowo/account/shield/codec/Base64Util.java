package com.unicom.xiaowo.account.shield.codec;

import android.util.Base64;

/**
 * Stand-in for China Unicom's login SDK's Base64 codec (the SDK is not served): Android's Base64, without line breaks.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
