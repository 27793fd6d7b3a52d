/*
 * Runs on AsyncExecutor after a network becomes ready. When a network is present, it is attached
 * to the pending request and the request is handed back to RequestDispatcher.dispatch. With a null
 * network, the callback instead receives error 102508.
 */
package com.cmic.sso.sdk.auth.http;

import android.content.Context;
import android.net.Network;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.error.ErrorCode2;
import com.cmic.sso.sdk.util.AsyncExecutor;
import com.cmic.sso.sdk.util.DebugLog;

import app.text.StringDecoder;

public class NetworkReadyTask extends AsyncExecutor.SafeTask {
    public final NetworkReadyHandler outer;
    public final Network network;

    /**
     * NetworkReadyHandler passes a null context here.
     */
    public NetworkReadyTask(NetworkReadyHandler outer, Context context, AuthCallback authCallback, Network network) {
        super(context, authCallback);
        this.outer = outer;
        this.network = network;
    }

    @Override
    public void runTask() {
        // A null network means none became available, so the request is never sent.
        if (network != null) {
            DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            outer.info.setNetwork(network);
            outer.resolver.dispatch(outer.info, outer.responseCallback, outer.authCallback);
        } else {
            ErrorCode2 code = ErrorCode2.forCode(102508);
            outer.responseCallback.onError(code);
        }
    }
}
