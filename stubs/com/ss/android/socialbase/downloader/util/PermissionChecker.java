/*
 * Stand-in for the download library's PermissionChecker (not served): asks the package manager whether a package
 * holds a permission, or whether an app's component exists.
 */
package com.ss.android.socialbase.downloader.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean checkPermission(Context context, String packageName, String permission) {
        try {
            return context.getPackageManager().checkPermission(permission, packageName)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isComponentAvailable(Context context, String packageName, String className) {
        try {
            Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
            return context.getPackageManager().resolveActivity(intent, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
