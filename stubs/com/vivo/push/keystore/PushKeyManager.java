/* Stand-in for VENDOR (com.vivo.push.keystore.PushKeyManager), which no registry serves. */
package com.vivo.push.keystore;

public class PushKeyManager {

    public static Object getInstance(android.content.Context p0) {
        return null;
    }
}
