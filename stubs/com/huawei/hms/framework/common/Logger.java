/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.common.Logger), which no registry serves. */
package com.huawei.hms.framework.common;

public class Logger {

    public static void w(String p0, String p1) {
    }

    public static void d(String p0, String p1) {
    }

    public static void i(String p0, String p1) {
    }

    public static void w(String p0, String p1, java.io.IOException p2) {
    }

    public static void v(String p0, String p1) {
    }

    public static void e(String p0, String p1) {
    }

    public static void w(String p0, String p1, String p2) {
    }

    public static void v(String p0, String p1, long p2) {
    }

    public static void w(String p0, String p1, NumberFormatException p2) {
    }

    public static void v(String p0, String p1, String p2) {
    }

    public static void w(String p0, String p1, java.text.ParseException p2) {
    }

    public static void d(String p0, String p1, String p2) {
    }

    public static void i(String p0, String p1, String p2, String p3) {
    }

    public static void i(String p0, String p1, String p2) {
    }

    public static void w(String p0, String p1, Object[] p2) {
    }

    public static void w(String p0, String p1, Exception p2) {
    }

    public static void w(String p0, String p1, android.content.pm.PackageManager.NameNotFoundException p2) {
    }

    public static Object d(String p0, String p1, org.json.JSONObject p2) {
        return null;
    }

    public static Object w(String p0, String p1, java.net.MalformedURLException p2) {
        return null;
    }

    public static void w(String p0, String p1, java.util.concurrent.ExecutionException p2) {
    }

    public static void w(String p0, String p1, InterruptedException p2) {
    }

    public static void v(String p0, String p1, int p2) {
    }

    public static void v(String p0, String p1, java.util.ArrayList<java.lang.String> p2, java.util.ArrayList<java.lang.String> p3) {
    }
}
