/* Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: one SDK instance (ZXManager.newSDK). */
package com.zx.sdk.api;

import android.content.Context;

public class ZXApi {
    public void init(Context context) {
    }

    public void allowPermissionDialog(boolean allow) {
        ZXManager.allowPermissionDialog(allow);
    }

    public void getZXID(ZXIDListener listener) {
        ZXManager.getZXID(listener);
    }
}
