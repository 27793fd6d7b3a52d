/* Stand-in for the Getui push SDK's key wrapping (com.igexin.push.util.PayloadCipher), which no registry serves: the servers' public key is not here, so the key goes out as it is. */
package com.igexin.push.util;

public final class PayloadCipher {
    private PayloadCipher() {
    }

    public static byte[] encryptPayload(byte[] data) {
        return data == null ? null : data.clone();
    }
}
