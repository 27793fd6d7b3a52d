/*
 * Stand-in for the Getui GTC base's request encryption (com.getui.gtc.base.http.crypt), which no registry serves:
 * the servers and their keys are not here, so the request goes on as it is.
 */
package com.getui.gtc.base.http.crypt;

public class GtRASCryptoInterceptor extends PtRASCryptoInterceptor {
    public GtRASCryptoInterceptor(String publicKey, String keyId) {
        super(publicKey, keyId);
    }
}
