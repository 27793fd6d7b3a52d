package com.unicom.xiaowo.account.shield;

/**
 * Stand-in for China Unicom's login SDK's result listener (the SDK is not served): one JSON text per request.
 */
public interface ResultListener {
    void onResult(String result);
}
