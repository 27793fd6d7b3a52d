/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.local.model.a_2), which no registry serves. */
package com.huawei.hms.framework.network.grs.local.model;

public class a_2 {

    public com.huawei.hms.framework.network.grs.local.model.c a(String p0) {
        return null;
    }

    public void a(String p0, com.huawei.hms.framework.network.grs.local.model.c p1) {
    }

    public void b(String p0) {
    }

    public void a() {
    }

    public void a(long p0) {
    }
}
