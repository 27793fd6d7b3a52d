/* Stand-in for VENDOR (com.huawei.updatesdk.signature.SigningKeyEntry), which no registry serves. */
package com.huawei.updatesdk.signature;

public class SigningKeyEntry {

    public static class PublicKeyList {
    
    public void setKeys(java.util.ArrayList<java.lang.String> p0) {
    }
}

    public Object getPackageName() {
        return null;
    }

    public void setPackageName(String p0) {
    }

    public void setLastModified(long p0) {
    }

    public boolean getLastModified() {
        return false;
    }

    public Object getKeyList() {
        return null;
    }

    public void setKeyList(com.huawei.updatesdk.signature.SigningKeyEntry.PublicKeyList p0) {
    }
}
