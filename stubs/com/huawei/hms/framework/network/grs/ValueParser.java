/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.ValueParser), which no registry serves. */
package com.huawei.hms.framework.network.grs;

public class ValueParser {

    public static String parse(String p0, String p1, String p2) {
        return null;
    }
}
