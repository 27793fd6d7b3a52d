/*
 * Stand-in for the Huawei GRS SDK's addresses of one country group (com.huawei.hms.framework.network.grs.local.model.d;
 * not served).
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.Map;

public class d {
    private String groupId;
    private Map<String, String> addresses = new HashMap<>();

    public void a(String groupId) {
        this.groupId = groupId;
    }

    public String b() {
        return groupId;
    }

    public void a(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public Map<String, String> a() {
        return addresses;
    }
}
