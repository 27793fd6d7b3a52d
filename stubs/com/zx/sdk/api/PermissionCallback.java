/* Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: the answer to a permission check. */
package com.zx.sdk.api;

public interface PermissionCallback {
    void onAuthorized();

    void onUnauthorized();
}
