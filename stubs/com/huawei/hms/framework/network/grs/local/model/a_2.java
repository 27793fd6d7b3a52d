/*
 * Stand-in for the Huawei GRS SDK's local route model of an app (com.huawei.hms.framework.network.grs.local.model.a_2;
 * not served): the app's name, the time of its route file and its services by name.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private String appName;
    private long time;
    private final Map<String, c> services = new ConcurrentHashMap<>(16);

    public void b(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void a(long time) {
        this.time = time;
    }

    public void a(String serviceName, c service) {
        services.put(serviceName, service);
    }

    public c a(String serviceName) {
        return serviceName == null ? null : services.get(serviceName);
    }

    /** Forgets the services. */
    public void a() {
        services.clear();
    }
}
