/*
 * Stand-in for the Huawei update SDK's cached app hash (com.huawei.updatesdk.cache.AppHashEntry; not served).
 */
package com.huawei.updatesdk.cache;

public class AppHashEntry {
    private String hash;
    private long lastUpdateTime;
    private int versionCode;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
