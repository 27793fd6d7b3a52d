/* Stand-in for the Getui GTC base's helpers (com.getui.gtc.base.util.io.IOUtils), which no registry serves. */
package com.getui.gtc.base.util.io;

import android.util.Base64;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
