package com.cmic.sso.sdk.error;

/**
 * Stand-in for China Mobile's login SDK's HTTP answer callback (the SDK is not served).
 */
public interface ResponseCallback {
    void onResponse(HttpResponse2 response);

    void onError(ErrorCode2 error);
}
