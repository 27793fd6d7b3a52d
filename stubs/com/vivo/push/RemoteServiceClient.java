/* Stand-in for the vivo push SDK's link to the vivo push service (com.vivo.push.RemoteServiceClient), which no registry serves: that system service is only on vivo phones, so it is never available here and sends nothing. */
package com.vivo.push;

import android.content.Context;

public class RemoteServiceClient {
    private static final RemoteServiceClient INSTANCE = new RemoteServiceClient();

    public static RemoteServiceClient getInstance(Context context, String action) {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean send(byte[] payload) {
        return false;
    }
}
