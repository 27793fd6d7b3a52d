/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): a native ad request. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative extends GMAdSlotBase {
    public static class Builder extends GMAdSlotBase.Builder {
    }
}
