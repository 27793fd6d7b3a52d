/* Stand-in for VENDOR (com.huawei.hms.update.provider.UpdateProvider), which no registry serves. */
package com.huawei.hms.update.provider;

public class UpdateProvider {

    public static Object getLocalFile(android.content.Context p0, String p1) {
        return null;
    }

    public static Object getUriForFile(android.content.Context p0, String p1, java.io.File p2) {
        return null;
    }
}
