/*
 * Stand-in for the HMS Core SDK's stream helper (com.huawei.hms.utils.IOUtils; not served).
 */
package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more to do
        }
    }
}
