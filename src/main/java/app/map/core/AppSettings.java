package app.map.core;

import com.amap.api.mapcore.util.gi;

import app.text.StringDecoder;

/**
 * The map SDK's settings for one app module: its name, version and SDK label, its API key, the package patterns
 * that tell its crashes from others, its signatures and tokens, and whether its log upload is on (status 1).
 */
public class AppSettings {
    public String name;
    public String version;
    public String sdkVersion;
    public String key;
    public String rawKey;
    public String secret;
    public String packageName;
    public String extra;
    public String cosConfusion;
    public String token;
    public String fallbackToken;
    public String[] patterns;
    public String[] signatures;
    public int status = 1;
    public int type = 0;

    public AppSettings(Builder builder) {
        this.name = builder.name;
        this.version = builder.version;
        this.sdkVersion = builder.sdkVersion;
        this.key = builder.key;
        this.extra = builder.extra;
        this.cosConfusion = builder.cosConfusion;
        this.patterns = builder.patterns;
        this.signatures = builder.signatures;
    }

    public String getKey() {
        if ((key == null || key.isEmpty()) && rawKey != null && !rawKey.isEmpty()) {
            key = StringUtil2.decodeKey(rawKey);
        }
        return key;
    }

    public String getAppKey() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return extra;
    }

    public String getPackageName() {
        return packageName;
    }

    public String[] getPatterns() {
        return patterns;
    }

    public String[] getSignatures() {
        return signatures;
    }

    /** The first signature, or an empty text when there is none. */
    public String getSignature() {
        return signatures != null && signatures.length > 0 ? signatures[0] : "";
    }

    public static final class Builder {
        public final String name;
        public final String version;
        public final String sdkVersion;
        public String key;
        public String extra;
        public String cosConfusion;
        public String[] patterns;
        public String[] signatures;

        public Builder(String name, String version, String sdkVersion) {
            this.name = name;
            this.version = version;
            this.sdkVersion = sdkVersion;
        }

        public Builder setPatterns(String[] patterns) {
            this.patterns = patterns;
            return this;
        }

        public Builder setSignatures(String[] signatures) {
            this.signatures = signatures;
            return this;
        }

        public AppSettings build() throws gi {
            if (name == null) {
                throw new gi(StringDecoder.decodeString(""));
            }
            return new AppSettings(this);
        }
    }
}
