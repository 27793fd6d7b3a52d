/*
 * Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: the entry that the app calls.
 * The SDK's core that makes the id is native code and a server, neither of which is here.
 */
package com.zx.sdk.api;

import android.app.Activity;

public final class ZXManager {
    static volatile boolean permissionDialogAllowed = true;

    private ZXManager() {
    }

    public static String getVersion() {
        return "";
    }

    public static ZXApi newSDK(String appId) {
        return new ZXApi();
    }

    public static void allowPermissionDialog(boolean allow) {
        permissionDialogAllowed = allow;
    }

    public static void checkPermission(Activity activity, PermissionCallback callback) {
        callback.onUnauthorized();
    }

    public static void getZXID(ZXIDListener listener) {
        listener.onFailed(10000, "no ZXID core");
    }
}
