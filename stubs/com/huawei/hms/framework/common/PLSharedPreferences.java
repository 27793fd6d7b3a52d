/* Stand-in for VENDOR (com.huawei.hms.framework.common.PLSharedPreferences), which no registry serves. */
package com.huawei.hms.framework.common;

public class PLSharedPreferences {

    public Object getString(String p0, String p1) {
        return null;
    }

    public Object getAll() {
        return null;
    }

    public void remove(String p0) {
    }

    public void clear() {
    }

    public void putString(String p0, String p1) {
    }

    public PLSharedPreferences(android.content.Context p0, String p1) {
    }

    public PLSharedPreferences() {
    }
}
