/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.common.StringUtils), which no registry serves. */
package com.huawei.hms.framework.common;

public class StringUtils {

    public static String byte2Str(byte[] p0) {
        return null;
    }

    public static String anonymizeMessage(String p0) {
        return null;
    }
}
