/*
 * Stand-in for the Huawei network-common SDK's string helpers (com.huawei.hms.framework.common.StringUtils; not served).
 */
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /** The bytes as UTF-8 text; none gives "". */
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** A message fit for a log: every digit masked, none gives "". */
    public static String anonymizeMessage(String message) {
        return message == null ? "" : message.replaceAll("[0-9]", "*");
    }
}
