/* Stand-in for the ad SDK plugin's network settings (com.bytedance.sdk.openadsdk, not served): the system's checks. */
package com.bytedance.sdk.openadsdk.api.plugin.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public final class RequesterProvider {
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
}
