/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): the per-network request options. */
package com.bytedance.msdk.api.v2.slot;

public final class GMAdOptionUtil {
    public static class Option {
    }

    public static class Builder {
        /**
         * An empty Option here; the SDK's carries network settings.
         */
        public Option build() {
            return new Option();
        }
    }

    public static Builder getGMAdSlotBaiduOption() {
        return new Builder();
    }

    public static Builder getGMAdSlotGDTOption() {
        return new Builder();
    }
}
