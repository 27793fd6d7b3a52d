/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.network.grs.local.model.c), which no registry serves. */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;

public class c {

    public String b() {
        return null;
    }

    public List<com.huawei.hms.framework.network.grs.local.model.b> a() {
        return null;
    }

    public com.huawei.hms.framework.network.grs.local.model.d a(String p0) {
        return null;
    }

    public void b(String p0) {
    }

    public void c(String p0) {
    }

    public void a(java.util.List<com.huawei.hms.framework.network.grs.local.model.b> p0) {
    }
}
