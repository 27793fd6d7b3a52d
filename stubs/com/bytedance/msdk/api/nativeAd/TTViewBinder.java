/* Stand-in for the mediation ad SDK (com.bytedance.msdk, not served; ads are not rebuilt): which views of a native layout show which part of the ad. */
package com.bytedance.msdk.api.nativeAd;

public class TTViewBinder {
    public final int layoutId;

    TTViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * These setters drop their ids, unlike the SDK's builder, which keeps them in the binder.
         */
        public Builder titleId(int id) { return this; }
        public Builder decriptionTextId(int id) { return this; }
        public Builder iconImageId(int id) { return this; }
        public Builder mainImageId(int id) { return this; }
        public Builder mediaViewIdId(int id) { return this; }
        public Builder callToActionId(int id) { return this; }
        public Builder logoLayoutId(int id) { return this; }

        public TTViewBinder build() {
            return new TTViewBinder(layoutId);
        }
    }
}
