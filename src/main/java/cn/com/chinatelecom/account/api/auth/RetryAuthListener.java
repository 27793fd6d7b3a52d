/*
 * Handles the outcome of the mobile-network request made by requestPreCodeAsync. It either starts
 * the pre-code attempt on the granted network with the remaining budget or reports a failure. Each
 * failure path first unregisters the owner's network switcher, then reports through
 * AuthRequest.reportFailure with its own code.
 */
package cn.com.chinatelecom.account.api.auth;

import android.content.Context;
import android.net.Network;

import app.text.StringDecoder;

import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.network.AuthCallback;
import cn.com.chinatelecom.account.api.network2.AuthErrors;
import cn.com.chinatelecom.account.api.network2.EventCache;

public final class RetryAuthListener implements AuthCallback {
    public AuthRequest owner;
    public String requestId;
    public int timeoutMillis;
    public Context context;
    public String paramA;
    public String paramB;
    public PreCodeCallback callback;

    public RetryAuthListener(AuthRequest owner, String requestId, int timeoutMillis,
                             Context context, String paramA, String paramB, PreCodeCallback callback) {
        this.owner = owner;
        this.requestId = requestId;
        this.timeoutMillis = timeoutMillis;
        this.context = context;
        this.paramA = paramA;
        this.paramB = paramB;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        AuthRequest.cancelTimeout(owner);
        AuthRequest.reportFailure(owner, 80800, XorCodec.decode(AuthErrors.timeoutPayload),
                requestId, 2500L, "", callback);
    }

    @Override
    public void onNoNetwork(long duration) {
        AuthRequest.cancelTimeout(owner);
        // Code 80801 carries the measured wait as its duration.
        AuthRequest.reportFailure(owner, 80801, XorCodec.decode(AuthErrors.noNetworkPayload),
                requestId, duration, "", callback);
    }

    @Override
    public void onNetworkAvailable(Network network, long duration) {
        EventCache.getOrCreateEntry(requestId).setDuration(duration);
        // The network wait is subtracted from the total budget. For example, timeoutMillis 5000
        // with a duration of 1200 leaves 3800 for the attempt, while a duration of 4950 leaves 50,
        // which is not over 100, so code 80000 is reported instead.
        long remaining = (long) timeoutMillis - duration;
        if (remaining > 100) {
            // The switcher is not released here; PreCodeTask calls cancelTimeout when the attempt
            // ends with a non-null network.
            AuthRequest.runWithTimeout(owner, context, paramA, paramB, network,
                    remaining, requestId, StringDecoder.decodeString(""), callback);
        } else {
            AuthRequest.cancelTimeout(owner);
            AuthRequest.reportFailure(owner, 80000, XorCodec.decode(AuthErrors.genericError),
                    requestId, duration, "", callback);
        }
    }
}
