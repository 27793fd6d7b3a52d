/*
 * Runs one timed pre-code attempt, racing the request in execute against onTimeout from
 * TimeoutTask. Both paths lock on the task and check isFinished, so only the first to arrive marks
 * it finished, reports to the callback and moves the event entry to pending. The other path does
 * only the switcher cleanup at the end. That cleanup runs on both paths whenever the attempt was
 * given a non-null network.
 */
package cn.com.chinatelecom.account.api.auth;

import android.content.Context;
import android.net.Network;

import app.text.StringDecoder;

import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.network.TimeoutTask;
import cn.com.chinatelecom.account.api.network2.AuthErrors;
import cn.com.chinatelecom.account.api.network2.EventCache;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreCodeTask extends TimeoutTask {
    public AuthRequest authRequest;
    public Context context;
    public String paramA;
    public String paramB;
    public Network network;
    public String requestId;
    public String paramC;
    public PreCodeCallback callback;

    public PreCodeTask(AuthRequest authRequest, long timeoutMillis, Context context,
                       String paramA, String paramB, Network network, String requestId,
                       String paramC, PreCodeCallback callback) {
        super(timeoutMillis);
        this.authRequest = authRequest;
        this.context = context;
        this.paramA = paramA;
        this.paramB = paramB;
        this.network = network;
        this.requestId = requestId;
        this.paramC = paramC;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // The request runs outside the lock, so a timeout can report while it is still in flight,
        // and its late result is then dropped by the isFinished check.
        JSONObject result = AuthRequest.requestAuthInfoWithSelf(authRequest,
                context, paramA, paramB, network, requestId, paramC);
        synchronized (this) {
            if (!isFinished()) {
                markFinished(true);
                cancelTimeout();
                if (callback != null) {
                    try {
                        // Adds the request id to the result JSON before sending; if put fails, the
                        // error is printed and the result is sent without it.
                        result.put(StringDecoder.decodeString(""), requestId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.callbackPreCode(result.toString());
                }
                EventCache.moveToPending(requestId);
            }
        }
        // A non-null network means the attempt was started by a network listener, so the owner's
        // switcher callback is released whether or not this path won.
        if (network != null) {
            AuthRequest.cancelTimeout(authRequest);
        }
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        synchronized (this) {
            if (!isFinished()) {
                markFinished(true);
                // A timeout is reported as code 80000 with a recorded duration of zero.
                AuthRequest.reportFailure(authRequest, 80000, XorCodec.decode(AuthErrors.genericError),
                        requestId, 0L, "", callback);
            }
        }
        if (network != null) {
            AuthRequest.cancelTimeout(authRequest);
        }
    }
}
