/* Stand-in for the Getui push SDK's internal class (com.igexin.push.util.CacheFileUtil), which no registry serves. */
package com.igexin.push.util;

import org.json.JSONObject;

import java.util.List;

/**
 * Each method here is empty or returns false, 0 or null, and both fields start null.
 */
public class CacheFileUtil {

    public static String pkgTempFile;

    public static String cacheDir;

    public static boolean hasStoragePermission() {
        return false;
    }

    public static long loadStoredLong() {
        return 0;
    }

    public static String readTokenField() {
        return null;
    }

    public static void saveXorEncodedInfo() {
    }

    public static String readStoredContent() {
        return null;
    }

    public static void saveDeviceInfo() {
    }

    public static void saveEncryptedState() {
    }

    public static List<JSONObject> listPendingFiles() {
        return null;
    }

    public static void clearLogs() {
    }

    public static void writeBytes(byte[] p0, String p1, boolean p2) {
    }
}
