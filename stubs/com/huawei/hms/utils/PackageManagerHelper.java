/*
 * Stand-in for the HMS Core SDK's package helper (com.huawei.hms.utils.PackageManagerHelper; not served).
 */
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;

public class PackageManagerHelper {
    private final Context context;

    public PackageManagerHelper(Context context) {
        this.context = context;
    }

    /** Whether the package has a content provider under the authority. */
    public boolean hasProvider(String packageName, String authority) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
        return info != null && packageName.equals(info.packageName);
    }
}
