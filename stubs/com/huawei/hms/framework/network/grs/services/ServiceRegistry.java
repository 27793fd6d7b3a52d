/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.services.ServiceRegistry), which no registry serves. */
package com.huawei.hms.framework.network.grs.services;

import java.util.Set;

public class ServiceRegistry {

    public static Set<String> getInstance(String p0, com.huawei.hms.framework.network.grs.GrsBaseInfo p1) {
        return null;
    }
}
