/* Stand-in for the ZXID SDK's API (com.zx.sdk.api), which no registry serves: the id listener. */
package com.zx.sdk.api;

public interface ZXIDListener {
    void onSuccess(ZXID zxid);

    void onFailed(int code, String msg);
}
