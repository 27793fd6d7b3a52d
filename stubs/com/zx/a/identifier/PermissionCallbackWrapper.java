/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: answers a permission check on the main thread. */
package com.zx.a.identifier;

import com.zx.sdk.api.PermissionCallback;

public class PermissionCallbackWrapper implements PermissionCallback {
    private final PermissionCallback callback;

    public PermissionCallbackWrapper(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthorized() {
        PermissionManager.handler.post(callback::onAuthorized);
    }

    @Override
    public void onUnauthorized() {
        PermissionManager.handler.post(callback::onUnauthorized);
    }
}
