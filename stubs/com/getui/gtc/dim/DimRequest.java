/* Stand-in for the Getui GTC device-info module (com.getui.gtc.dim), which no registry serves: a read of one value. */
package com.getui.gtc.dim;

public final class DimRequest {
    public final String key;
    public final boolean useExpiredCacheForReserve;
    public final AllowSysCall allowSysCall;
    public final long ramCacheValidTime;
    public final long storageCacheValidTime;

    private DimRequest(Builder builder) {
        key = builder.key;
        useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
        allowSysCall = builder.allowSysCall;
        ramCacheValidTime = builder.ramCacheValidTime;
        storageCacheValidTime = builder.storageCacheValidTime;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;
        private AllowSysCall allowSysCall = AllowSysCall.NOT_ALLOW;
        private long ramCacheValidTime = -1L;
        private long storageCacheValidTime = -1L;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allowSysCall) {
            this.allowSysCall = allowSysCall;
            return this;
        }

        public Builder ramCacheValidTime(long millis) {
            this.ramCacheValidTime = millis;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            this.storageCacheValidTime = millis;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
