/*
 * Stand-in for the map engine's byte helpers (the map SDK is not served).
 */
package com.autonavi.base.amap.mapcore;

import java.nio.charset.StandardCharsets;

public final class Convert {

    private Convert() {
    }

    /** The bytes from an offset, as many as asked (fewer at the end of the data). */
    public static byte[] getSubBytes(byte[] data, int offset, int length) {
        int end = Math.min(data.length, offset + Math.max(0, length));
        byte[] out = new byte[Math.max(0, end - offset)];
        System.arraycopy(data, offset, out, 0, out.length);
        return out;
    }

    /** The bytes from an offset as UTF-8 text, up to the first zero byte. */
    public static String getString(byte[] data, int offset, int length) {
        byte[] bytes = getSubBytes(data, offset, length);
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
