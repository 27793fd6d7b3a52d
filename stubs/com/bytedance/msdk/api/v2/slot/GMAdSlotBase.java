/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): an ad request; nothing is requested. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBase {
    public static class Builder {
        /**
         * Each setter ignores its argument and build gives an empty slot, unlike the SDK's
         * builder, which keeps settings.
         */
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) { return this; }
        public Builder setImageAdSize(int width, int height) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setAdStyleType(int type) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setBannerSize(int size) { return this; }
        public Builder setAllowShowCloseBtn(boolean allow) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setRewardName(String name) { return this; }
        public Builder setRewardAmount(int amount) { return this; }

        public GMAdSlotBase build() {
            return new GMAdSlotBase();
        }
    }
}
