/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.updatesdk.framework.core.logging.base.impl.Logger2), which no registry serves. */
package com.huawei.updatesdk.framework.core.logging.base.impl;

public class Logger2 {

    public static void logException(String p0, String p1, java.security.NoSuchAlgorithmException p2) {
    }

    public static void logException(String p0, String p1, java.io.FileNotFoundException p2) {
    }

    public static void logException(String p0, String p1, java.io.IOException p2) {
    }

    public static void logException(String p0, String p1, IllegalArgumentException p2) {
    }

    public static void logException(String p0, String p1, IndexOutOfBoundsException p2) {
    }

    public static void w(String p0, String p1) {
    }

    public static void logException(String p0, String p1, java.io.UnsupportedEncodingException p2) {
    }
}
