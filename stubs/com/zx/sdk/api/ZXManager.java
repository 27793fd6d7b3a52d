/*
 * Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: the static entry that the app calls.
 * It drives one ZXApi, which hands each call to the SDK fragment in com.zx.a.identifier.
 */
package com.zx.sdk.api;

import android.app.Activity;

import com.zx.a.identifier.CoreModule;

public final class ZXManager {
    private static final ZXApi SDK = new ZXApi();

    private ZXManager() {
    }

    public static String getVersion() {
        return new CoreModule().getModuleVersion();
    }

    public static ZXApi newSDK(String appId) {
        return new ZXApi(appId);
    }

    public static void allowPermissionDialog(boolean allow) {
        SDK.allowPermissionDialog(allow);
    }

    public static void checkPermission(Activity activity, PermissionCallback callback) {
        SDK.init(activity);
        SDK.checkPermission(activity, callback);
    }

    public static void getZXID(ZXIDListener listener) {
        SDK.getZXID(listener);
    }
}
