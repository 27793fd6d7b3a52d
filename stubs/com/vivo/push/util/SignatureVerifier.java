/* Stand-in for VENDOR (com.vivo.push.util.SignatureVerifier), which no registry serves. */
package com.vivo.push.util;

public class SignatureVerifier {

    public static boolean verify(byte[] p0, java.security.PublicKey p1, byte[] p2) {
        return false;
    }
}
