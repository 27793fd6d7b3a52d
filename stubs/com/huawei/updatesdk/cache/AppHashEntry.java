/* Stand-in for VENDOR (com.huawei.updatesdk.cache.AppHashEntry), which no registry serves. */
package com.huawei.updatesdk.cache;

public class AppHashEntry {

    public boolean getLastUpdateTime() {
        return false;
    }

    public boolean getVersionCode() {
        return false;
    }

    public Object getHash() {
        return null;
    }

    public void setHash(String p0) {
    }

    public void setLastUpdateTime(long p0) {
    }

    public void setVersionCode(int p0) {
    }
}
