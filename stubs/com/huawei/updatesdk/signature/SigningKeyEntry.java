/*
 * Stand-in for the Huawei update SDK's cached signing keys of a package (com.huawei.updatesdk.signature.SigningKeyEntry;
 * not served).
 */
package com.huawei.updatesdk.signature;

import java.util.List;

public class SigningKeyEntry {
    private String packageName;
    private long lastModified;
    private PublicKeyList keyList;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public PublicKeyList getKeyList() {
        return keyList;
    }

    public void setKeyList(PublicKeyList keyList) {
        this.keyList = keyList;
    }

    public static class PublicKeyList {
        private List<String> keys;

        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }
    }
}
