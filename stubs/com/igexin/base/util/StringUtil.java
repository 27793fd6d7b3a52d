/* Stand-in for the Getui push SDK's internal class (com.igexin.base.util.StringUtil), which no registry serves. */
package com.igexin.base.util;

public class StringUtil {

    public static String getMD5(String p0) {
        return null;
    }

    public static byte[] hexStringToBytes(String p0) {
        return null;
    }

    public static String bytesToHexString(byte[] p0) {
        return null;
    }
}
