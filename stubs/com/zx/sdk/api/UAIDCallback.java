/* Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: the answer to a UAID request. */
package com.zx.sdk.api;

public interface UAIDCallback {
    void onSuccess(String uaid);

    void onFailed(int code, String msg);
}
