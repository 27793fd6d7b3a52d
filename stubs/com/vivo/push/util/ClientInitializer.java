/* Stand-in for the vivo push SDK's client setup (com.vivo.push.util.ClientInitializer), which no registry serves: the vivo push service it would set up is not here. */
package com.vivo.push.util;

import android.content.Context;

public class ClientInitializer {
    private static final ClientInitializer INSTANCE = new ClientInitializer();

    public static ClientInitializer getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }
}
