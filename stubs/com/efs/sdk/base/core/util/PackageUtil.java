/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the app's version name. */
package com.efs.sdk.base.core.util;

import android.content.Context;

public final class PackageUtil {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
