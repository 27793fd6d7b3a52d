/* Stand-in for the vivo push SDK's internal class (com.vivo.push.keystore.SignatureProvider), which no registry serves. */
package com.vivo.push.keystore;

public interface SignatureProvider {

    String sign(String str);

    java.security.PublicKey getPublicKey2();

    boolean verify(byte[] data, java.security.PublicKey publicKey, byte[] signatureBytes);
}
