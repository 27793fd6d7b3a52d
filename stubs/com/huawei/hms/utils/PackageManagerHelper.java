/* Stand-in for VENDOR (com.huawei.hms.utils.PackageManagerHelper), which no registry serves. */
package com.huawei.hms.utils;

public class PackageManagerHelper {

    public boolean hasProvider(String p0, String p1) {
        return false;
    }

    public PackageManagerHelper(android.content.Context p0) {
    }

    public PackageManagerHelper() {
    }
}
