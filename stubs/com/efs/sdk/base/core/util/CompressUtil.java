/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: gzip; null when it fails. */
package com.efs.sdk.base.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class CompressUtil {
    public static byte[] compress(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
