/* Stand-in for the vivo push SDK's key holder (com.vivo.push.keystore.PushKeyManager), which no registry serves: hands out the tree's RsaKeyManager. */
package com.vivo.push.keystore;

import android.content.Context;

public class PushKeyManager {
    private final SignatureProvider provider;

    private PushKeyManager(Context context) {
        provider = new RsaKeyManager(context);
    }

    public static PushKeyManager getInstance(Context context) {
        return new PushKeyManager(context);
    }

    public SignatureProvider getKeyProvider() {
        return provider;
    }
}
