/*
 * Wraps LocalCache and AuthHandler; authorize forwards only activity, scope and listener.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;

import app.net.callback.ResponseListener;

/**
 * Stand-in for the QQ Connect SDK's session (the SDK is not served): the app's token store and the authorization
 * that logs in through the QQ app or, where it is missing, the login page.
 */
public class SdkLoader {
    public final LocalCache info;
    public final AuthHandler manager;

    public SdkLoader(String appId, Context context) {
        this.info = new LocalCache(appId);
        this.manager = new AuthHandler(info);
    }

    /** A login from an app channel: the same authorization, whatever the channel. */
    public int authorize(Activity activity, String scope, ResponseListener listener, boolean qrCode, String channel,
            String channelId, String extra) {
        return manager.startAuthorize(activity, scope, listener, qrCode, null, false, null);
    }
}
