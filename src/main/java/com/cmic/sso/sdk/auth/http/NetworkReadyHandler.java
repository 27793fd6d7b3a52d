/*
 * Listens for a network to become ready and converts the first notification into a
 * NetworkReadyTask on AsyncExecutor. The task receives this handler, from which it reads the
 * dispatcher, request and callbacks. The done flag lets only one notification schedule work.
 */
package com.cmic.sso.sdk.auth.http;

import android.net.Network;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.error.ResponseCallback;
import com.cmic.sso.sdk.request2.RequestInfo;
import com.cmic.sso.sdk.util.AsyncExecutor;
import com.cmic.sso.sdk.util.CellularNetworkManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkReadyHandler implements CellularNetworkManager.NetworkReadyListener {
    public final AtomicBoolean done;
    public final RequestDispatcher resolver;
    public final AuthCallback authCallback;
    public final RequestInfo info;
    public final ResponseCallback responseCallback;

    public NetworkReadyHandler(RequestDispatcher resolver, AuthCallback authCallback, RequestInfo info, ResponseCallback responseCallback) {
        this.resolver = resolver;
        this.authCallback = authCallback;
        this.info = info;
        this.responseCallback = responseCallback;
        done = new AtomicBoolean(false);
    }

    @Override
    public void onNetworkReady(final Network network) {
        // The atomic getAndSet lets exactly one caller win even if notifications race; later
        // calls, including ones with a null network, are ignored.
        if (!done.getAndSet(true)) {
            AsyncExecutor.execute(new NetworkReadyTask(this, null, authCallback, network));
        }
    }
}
