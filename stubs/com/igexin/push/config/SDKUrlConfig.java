/* Stand-in for the Getui push SDK's internal class (com.igexin.push.config.SDKUrlConfig), which no registry serves. */
package com.igexin.push.config;

import java.util.List;

public class SDKUrlConfig {

    public static boolean hasMultipleXfr() {
        return false;
    }

    public static List<String> getDefaultXfrList() {
        return null;
    }

    public static String getConnectAddress() {
        return null;
    }

    public static void setIdcConfigUrl(String[] p0) {
    }

    public static void setLocation(String p0) {
    }

    public static String[] getIdcConfigUrl() {
        return null;
    }

    public static String getBiUploadServiceUrl() {
        return null;
    }
}
