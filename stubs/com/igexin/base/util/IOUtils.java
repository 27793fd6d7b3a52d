/* Stand-in for the Getui push SDK's internal class (com.igexin.base.util.IOUtils), which no registry serves. */
package com.igexin.base.util;

public class IOUtils {

    public static void close(java.io.FileInputStream p0) {
    }

    public static void close(java.io.ByteArrayOutputStream p0) {
    }

    public static void close(java.io.RandomAccessFile p0) {
    }

    public static void close(java.io.OutputStream p0) {
    }
}
