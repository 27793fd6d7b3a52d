package com.cmic.sso.sdk.auth.http;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.error.ResponseCallback;
import com.cmic.sso.sdk.request2.RequestInfo;

/**
 * Stand-in for China Mobile's login SDK's request stage (the SDK is not served): runs a request, answers the callback.
 */
public interface RequestHandler {
    void execute(RequestInfo info, ResponseCallback callback, AuthCallback authCallback);
}
