package com.cmic.sso.sdk.net.chain;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.auth.http.RequestDispatcher;
import com.cmic.sso.sdk.error.ResponseCallback;
import com.cmic.sso.sdk.request2.RequestInfo;

/**
 * Stand-in for China Mobile's login SDK's request chain head (the SDK is not served): hands each request to its
 * dispatcher over the current network (the switch to the mobile network is not rebuilt).
 */
public class RequestSender {
    private RequestDispatcher dispatcher;

    public void setDispatcher(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void send(RequestInfo info, ResponseCallback callback, AuthCallback authCallback) {
        dispatcher.execute(info, callback, authCallback);
    }
}
