/*
 * Trust manager that accepts a server chain only if four conditions hold. The chain has exactly
 * two certificates, and the second one's public key matches the certificate loaded by
 * RequestInfoHelper. The first one must be signed by that key and be within its validity period.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length != 2)
            throw new CertificateException(StringDecoder.decodeString(""));
        X509Certificate provideCert = RequestInfoHelper.loadCertificate();
        if (provideCert == null) {
            throw new CertificateException(StringDecoder.decodeString(""));
        }
        //公钥匹配
        String provideCertPublicKey = new BigInteger(1,provideCert.getPublicKey().getEncoded()).toString(16);
        String certPublicKey = new BigInteger(1,chain[1].getPublicKey().getEncoded()).toString(16);
        if (!provideCertPublicKey.equals(certPublicKey)) {
            throw new CertificateException(StringDecoder.decodeString(""));
        }

        //签名验证
        try {
            // verify checks the first certificate's signature against the loaded key, so a
            // certificate signed by any other key is rejected.
            chain[0].verify(provideCert.getPublicKey());
        } catch (Exception e) {
            throw new CertificateException(StringDecoder.decodeString(""));
        }

        try {
            // Validity is checked only for the first certificate, against the current time.
            chain[0].checkValidity();
        } catch (Exception e) {
            throw new CertificateException(StringDecoder.decodeString(""));
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
