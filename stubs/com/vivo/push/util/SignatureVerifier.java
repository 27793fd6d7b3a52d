/* Stand-in for the vivo push SDK's signature helpers (com.vivo.push.util.SignatureVerifier), which no registry serves: RSA signatures of the JDK, keys in Base64. */
package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;
import java.security.Signature;

public class SignatureVerifier {
    public static boolean verify(byte[] data, PublicKey publicKey, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    public static String encode(PublicKey publicKey) {
        return publicKey == null ? null : Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
    }
}
