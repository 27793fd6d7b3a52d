/* Stand-in for the Getui GTC API (com.getui.gtc.api), which no registry serves: what an SDK tells GTC about itself. */
package com.getui.gtc.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SdkInfo {
    public final String moduleName;
    public final String version;
    public final String appid;
    public final String cid;
    public final String psUrl;
    public final Map<String, Boolean> stubs;

    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
        version = builder.version;
        appid = builder.appid;
        cid = builder.cid;
        psUrl = builder.psUrl;
        stubs = new LinkedHashMap<>(builder.stubs);
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        public Builder addStub(String stub, boolean required) {
            stubs.put(stub, required);
            return this;
        }

        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
