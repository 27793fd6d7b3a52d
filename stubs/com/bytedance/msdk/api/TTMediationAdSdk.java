/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): the SDK version. */
package com.bytedance.msdk.api;

public final class TTMediationAdSdk {
    /**
     * A fixed text, unlike the SDK, which returns its version number.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }
}
