/*
 * Carries the settings for one configuration request: identity fields, a key, a source, an expiry
 * and a callback. Callers fill a CacheParamsBuilder through chained setters and call build(),
 * which copies the builder's values into a new instance. The builder has no region field, so
 * region stays null until setRegion is called. Instances also cross process boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order, and the
 * listener is not written, so an unparcelled copy has a null listener.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.StringDecoder;

public class CacheParams implements Parcelable {
    public final static String CONSTANT_VALUE = StringDecoder.decodeString("");

    public String name;
    public String appId;
    public String prefix;
    public String source;
    public String appSecret;
    public String key;
    public long expireMillis;
    public ConfigListener listener;
    public String region;

    /**
     * Mutable staging object whose setters each return this so calls chain. build() can be called
     * more than once, and each result shares the same listener reference.
     */
    public static class CacheParamsBuilder {
        public String name;
        public String appId;
        public String prefix;
        public String appSecret;
        /**
         * source starts with a decoded default, so a builder that never calls setSource still
         * passes that default into build().
         */
        public String source = StringDecoder.decodeString("");
        public String key;
        /**
         * The default expiry is 12 hours: 1000 × 60 × 60 × 12 = 43,200,000 ms. This fits in int
         * arithmetic before it is widened to long.
         */
        public long expireMillis = 1000 * 60 * 60 * 12;
        public ConfigListener listener;

        public CacheParamsBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CacheParamsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public CacheParamsBuilder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public CacheParamsBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public CacheParamsBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public CacheParamsBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public CacheParamsBuilder setExpireMillis(long expireMillis) {
            this.expireMillis = expireMillis;
            return this;
        }

        public CacheParamsBuilder setListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public CacheParams build() {
            return new CacheParams(this);
        }
    }

    /**
     * Private, so outside code gets instances only from the builder or from a Parcel. Field values
     * are copied by reference.
     */
    private CacheParams(CacheParamsBuilder builder) {
        this.name = builder.name;
        this.appId = builder.appId;
        this.prefix = builder.prefix;
        this.source = builder.source;
        this.appSecret = builder.appSecret;
        this.key = builder.key;
        this.expireMillis = builder.expireMillis;
        this.listener = builder.listener;
    }

    // 内部进程间传递参数
    public CacheParams(Parcel in) {
        // Reads in exactly the order writeToParcel writes: name, appId, prefix, key, appSecret,
        // region, source, expireMillis. Key comes before appSecret, unlike the declaration order,
        // and reordering one side alone would shift every later value.
        name = in.readString();
        appId = in.readString();
        prefix = in.readString();
        key = in.readString();
        appSecret = in.readString();
        region = in.readString();
        source = in.readString();
        expireMillis = in.readLong();
    }

    /**
     * The Parcelable contract needs this creator to rebuild instances. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<CacheParams> CREATOR = new Creator<CacheParams>() {
        @Override
        public CacheParams createFromParcel(Parcel in) {
            return new CacheParams(in);
        }

        @Override
        public CacheParams[] newArray(int size) {
            return new CacheParams[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added must be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(name);
        dest.writeString(appId);
        dest.writeString(prefix);
        dest.writeString(key);
        dest.writeString(appSecret);
        dest.writeString(region);
        dest.writeString(source);
        dest.writeLong(expireMillis);
    }

}
