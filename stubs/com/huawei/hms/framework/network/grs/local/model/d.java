/* Stand-in for the Huawei HMS and update SDKs' internal class (com.huawei.hms.framework.network.grs.local.model.d), which no registry serves. */
package com.huawei.hms.framework.network.grs.local.model;

public class d {

    public Object a() {
        return null;
    }

    public void a(String p0) {
    }

    public void a(java.util.Map<java.lang.String,java.lang.String> p0) {
    }

    public Object b() {
        return null;
    }

    public void a(java.util.HashMap<java.lang.String,java.lang.String> p0) {
    }
}
