/*
 * Builds request parameters from a LocalCache, adding its token and app id only while the token is
 * valid, and routes target intents through AssistActivity.
 */
package app.auth.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.auth.LocalCache;
import app.text.StringDecoder;
import app.util2.AppUtils;

import java.util.Map;

/**
 * Stand-in for the QQ Connect SDK's request base (the SDK is not served): the token a request goes with, the common
 * request parameters, and whether an intent for the QQ app can be answered on this device.
 */
public abstract class AbstractShareHelper {
    // whether the login goes through the QQ client's "desktop" entry, and the parts of that entry's value
    public static boolean cacheEnabled = false;
    public static String queryKey = "";
    public static String pathPrefix = "";
    public static String extraValue = "";

    public final LocalCache params;

    public AbstractShareHelper(LocalCache params) {
        this.params = params;
    }

    /** The parameters every request carries: the app's id, and its token and user once signed in. */
    public Bundle buildParams() {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decodeString(""), params.key);
        if (params.isTokenValid()) {
            bundle.putString(StringDecoder.decodeString(""), params.accessToken);
            bundle.putString(StringDecoder.decodeString(""), params.appId);
        }
        return bundle;
    }

    /** The request's path with the common parameters as its query. */
    public String buildQuery(String path) {
        return path + "?" + AppUtils.encodeUrl(buildParams());
    }

    public String transformString(String path) {
        return buildQuery(path);
    }

    public boolean isResolvable(Intent intent) {
        return AppUtils.isIntentResolvable(AppUtils.getAppContext(), intent);
    }

    /** The QQ app's activity is started through the SDK's assist activity, which hands its answer back. */
    public Intent wrapIntent(Activity activity, Intent target, Map<String, Object> extras) {
        return buildAssistIntent(activity, target, extras);
    }

    public Intent buildAssistIntent(Activity activity, Intent target, Map<String, Object> extras) {
        Intent intent = new Intent(activity.getApplicationContext(), com.tencent.connect.common.AssistActivity.class);
        intent.putExtra(StringDecoder.decodeString(""), target);
        return intent;
    }
}
