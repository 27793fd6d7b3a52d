/*
 * Converts bytes to lowercase hexadecimal text, two characters per byte; a null array throws
 * NullPointerException and a slice outside the array throws IndexOutOfBoundsException.
 */
package com.bytedance.sdk.openadsdk.api.plugin.crypto;

import app.text.StringDecoder;

public class HexUtil {
    public static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        } else {
            return toHex(bytes, 0, bytes.length);
        }
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        } else if (offset >= 0 && offset + length <= bytes.length) {
            char[] hex = new char[length * 2];
            int i = 0;

            for (int j = 0; j < length; ++j) {
                // Masking with 255 turns the signed byte into 0..255; for example byte -1 becomes
                // 255, whose high and low nibbles are both 15, written as ff.
                int b = bytes[j + offset] & 255;
                hex[i++] = hexDigits[b >> 4];
                hex[i++] = hexDigits[b & 15];
            }

            return new String(hex, 0, hex.length);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
