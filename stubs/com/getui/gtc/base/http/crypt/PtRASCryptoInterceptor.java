/*
 * Stand-in for the Getui GTC base's request encryption (com.getui.gtc.base.http.crypt), which no registry serves:
 * the servers and their keys are not here, so the request goes on as it is.
 */
package com.getui.gtc.base.http.crypt;

import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Response;

import java.io.IOException;

public class PtRASCryptoInterceptor implements Interceptor {
    public final String publicKey;
    public final String keyId;

    public PtRASCryptoInterceptor(String publicKey, String keyId) {
        this.publicKey = publicKey;
        this.keyId = keyId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
