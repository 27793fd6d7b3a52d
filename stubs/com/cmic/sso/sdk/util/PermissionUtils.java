package com.cmic.sso.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for China Mobile's login SDK's permission check (the SDK is not served): whether the app holds the
 * permission.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
