/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.network.grs.local.model.b), which no registry serves. */
package com.huawei.hms.framework.network.grs.local.model;

public class b {

    public Object a() {
        return null;
    }

    public Object b() {
        return null;
    }

    public void b(String p0) {
    }

    public void c(String p0) {
    }

    public void a(String p0) {
    }

    public void a(java.util.Set<java.lang.String> p0) {
    }

    public void a(java.util.HashSet<java.lang.String> p0) {
    }
}
