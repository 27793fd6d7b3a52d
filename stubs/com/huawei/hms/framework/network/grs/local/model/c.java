/*
 * Stand-in for the Huawei GRS SDK's local route model of a service (com.huawei.hms.framework.network.grs.local.model.c;
 * not served): its name, what routes it (the country parameters), its country groups and its addresses by group.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c {
    private String name;
    private String routeBy;
    private List<b> groups;
    private final Map<String, d> servings = new ConcurrentHashMap<>(16);

    public void b(String name) {
        this.name = name;
    }

    public void c(String routeBy) {
        this.routeBy = routeBy;
    }

    /** What routes the service. */
    public String b() {
        return routeBy;
    }

    public void a(List<b> groups) {
        this.groups = groups;
    }

    public List<b> a() {
        return groups;
    }

    public void a(String groupId, d serving) {
        servings.put(groupId, serving);
    }

    public d a(String groupId) {
        return groupId == null ? null : servings.get(groupId);
    }
}
