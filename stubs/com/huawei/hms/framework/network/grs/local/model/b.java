/*
 * Stand-in for the Huawei GRS SDK's country group (com.huawei.hms.framework.network.grs.local.model.b; not served):
 * its id, name, description and countries.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

public class b {
    private String id;
    private String name;
    private String description;
    private Set<String> countries = new HashSet<>();

    public void b(String id) {
        this.id = id;
    }

    public String b() {
        return id;
    }

    public void c(String name) {
        this.name = name;
    }

    public void a(String description) {
        this.description = description;
    }

    public void a(Set<String> countries) {
        this.countries = countries;
    }

    public Set<String> a() {
        return countries;
    }
}
