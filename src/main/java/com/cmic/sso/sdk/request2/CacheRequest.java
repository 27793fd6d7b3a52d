/*
 * Holds an encrypted request whose body is finished later rather than at construction. The
 * constructor keeps the EncryptedRequest. On its first call, execute fills in a token and request
 * id if the callback says they are missing, re-signs the params and replaces content with the
 * encrypted JSON. The public sent flag makes later calls do nothing.
 */
package com.cmic.sso.sdk.request2;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.request.BaseParams;
import com.cmic.sso.sdk.request.EncryptedRequest;
import com.cmic.sso.sdk.util.ParamUtils;

import app.text.StringDecoder;

public class CacheRequest extends RequestInfo {

    /**
     * Set at the end of the first execute; while it stays true, content is not rebuilt and token
     * and request id are not fetched again.
     */
    public boolean sent = false;
    public final EncryptedRequest body;

    /**
     * The fourth argument reaches RequestInfo as its token, not its provider; RequestInfo derives
     * provider from the body's sign key instead.
     */
    public CacheRequest(String url, EncryptedRequest body, String tag, String provider) {
        super(url, body, tag, provider);
        this.body = body;
    }

    // Refreshes token and request id once, re-signs the params and rebuilds the encrypted content
    public void execute(AuthCallback callback) {
        if (!sent) {
            BaseParams params = body.getParams();
            // Each flag defaults to false, so a missing flag in the callback forces a fresh value
            // from ParamUtils.
            boolean tokenReady = callback.getBoolean(StringDecoder.decodeString(""), false);
            if (!tokenReady) {
                String token = ParamUtils.getToken(true);
                params.setToken(token);
            }
            boolean requestIdReady = callback.getBoolean(StringDecoder.decodeString(""), false);
            if (!requestIdReady) {
                String requestId = ParamUtils.getRequestId(true);
                params.setRequestId(requestId);
            }
            String appName = callback.getString(StringDecoder.decodeString(""));
            // Signing comes after token and request id are set, so the signature covers the
            // refreshed values; the result is stored through setAppName.
            String sign = params.sign(appName);
            params.setAppName(sign);
            body.setParams(params);
            // Encryption is turned on before toJson, so the rebuilt string replaces the
            // unencrypted content computed in the RequestInfo constructor.
            body.setEncrypt(true);
            content = body.toJson().toString();
            sent = true;
        }
    }
}
