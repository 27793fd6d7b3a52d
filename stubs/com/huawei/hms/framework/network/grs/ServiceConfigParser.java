/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.ServiceConfigParser), which no registry serves. */
package com.huawei.hms.framework.network.grs;

public class ServiceConfigParser {

    public static Object parse(String p0) {
        return null;
    }
}
