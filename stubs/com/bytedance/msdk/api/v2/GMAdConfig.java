/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): the SDK settings. */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public static class Builder {
        /**
         * These setters drop their values, unlike the SDK's builder, which keeps them.
         */
        public Builder setAppId(String appId) { return this; }
        public Builder setAppName(String appName) { return this; }
        public Builder setDebug(boolean debug) { return this; }
        public Builder setOpenAdnTest(boolean test) { return this; }
        public Builder setPangleOption(GMPangleOption option) { return this; }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
