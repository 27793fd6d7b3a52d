/*
 * Drives a chain of requests through a wrapped RequestHandler, letting AuthFlow decide each next
 * hop. Each dispatch installs a callback around the caller's callback. Success responses produce a
 * follow-up request from handleResponse and are dispatched again. A non-success response is either
 * handed to the caller when no token is held, or turned into a validation request by retryRequest.
 * Errors resend the same request while it can retry. If no handler is set, dispatch does nothing
 * and no callback is ever invoked.
 */
package com.cmic.sso.sdk.auth.http;

import android.text.TextUtils;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.auth.AuthFlow;
import com.cmic.sso.sdk.error.ErrorCode2;
import com.cmic.sso.sdk.error.HttpResponse2;
import com.cmic.sso.sdk.error.ResponseCallback;
import com.cmic.sso.sdk.request2.RequestInfo;
import com.cmic.sso.sdk.util.DebugLog;

import app.text.StringDecoder;

public class RequestDispatcher implements RequestHandler {

    public final AuthFlow authHelper;
    public RequestHandler handler;
    /**
     * Overwritten by every dispatch, so it always refers to the wrapper of the most recent hop.
     */
    public ResponseCallback callback;

    public RequestDispatcher() {
        authHelper = new AuthFlow();
    }

    public void setHandler(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(RequestInfo request, ResponseCallback callback, final AuthCallback authCallback) {
        dispatch(request, callback, authCallback);
    }

    public void dispatch(final RequestInfo info, final ResponseCallback responseCallback, final AuthCallback authCallback) {
        if (handler != null) {
            this.callback = new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse2 resp) {
                    RequestInfo followNextRequest = null;
                    // A success response always leads to another dispatch; the chain ends only
                    // through the non-success or error branches.
                    if (resp.isSuccess()) {
                        followNextRequest = authHelper.handleResponse(info, resp, authCallback);
                    } else {
                        // Without a token there is nothing to validate, so the response is passed
                        // to the caller as-is.
                        if (TextUtils.isEmpty(authHelper.getAuthToken())) {
                            responseCallback.onResponse(resp);
                            return;
                        }
                        followNextRequest = authHelper.retryRequest(info, resp, authCallback);
                    }
                    dispatch(followNextRequest, responseCallback, authCallback);
                }

                @Override
                public void onError(ErrorCode2 errorCode) {
                    // The same request is resent until canRetry reports false, after which the
                    // last error reaches the caller.
                    if (info.canRetry()) {
                        DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + info.getUrl());
                        dispatch(info, responseCallback, authCallback);
                    } else {
                        responseCallback.onError(errorCode);
                    }
                }
            };

            // An invalid request is never executed and the caller receives error 200025.
            if (info.checkValid()) {
                handler.execute(info, this.callback, authCallback);
            } else {
                // 请求不合法
                responseCallback.onError(ErrorCode2.forCode(200025));
            }
        }
    }

}
