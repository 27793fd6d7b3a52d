/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): the settings of one ad network. */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public static class Builder {
        /**
         * These setters drop their values, unlike the SDK's builder, which keeps them.
         */
        public Builder setIsPaid(boolean paid) { return this; }
        public Builder setKeywords(String keywords) { return this; }
        public Builder setTitleBarTheme(int theme) { return this; }
        public Builder setAllowShowNotify(boolean allow) { return this; }
        public Builder setAllowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder setDirectDownloadNetworkType(int... types) { return this; }
        public Builder setIsUseTextureView(boolean use) { return this; }
        public Builder setNeedClearTaskReset(String... activities) { return this; }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
