/*
 * Holds a library delegate of type b and puts named setters in front of it. The nested Builder
 * forwards server, app key, app id, token and path to an a_2 instance, and build() hands the
 * builder to the private constructor. After that, the interval, callback and URL setters and
 * getUrl forward straight to the stored delegate, so ClientConfig keeps no state of its own.
 */
package com.g.bratanix.auth;

public class ClientConfig {
    public com.getui.gtc.dyc.b.b delegate;

    private ClientConfig(Builder builder) {
        // The a_2 the builder filled is converted once, through i(), into the delegate this object
        // keeps for its lifetime.
        com.getui.gtc.dyc.b.b.a_2 delegate = Builder.getDelegate(builder);
        this.delegate = delegate.i();
    }

    public static class Builder {
        public com.getui.gtc.dyc.b.b.a_2 delegate = new com.getui.gtc.dyc.b.b.a_2();

        public Builder() {
        }

        public static com.getui.gtc.dyc.b.b.a_2 getDelegate(Builder builder) {
            return builder.delegate;
        }

        public Builder withServer(String server) {
            this.delegate.a(server);
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.delegate.b(appKey);
            return this;
        }

        public Builder withAppId(String appId) {
            this.delegate.c(appId);
            return this;
        }

        public Builder withToken(String token) {
            this.delegate.d(token);
            return this;
        }

        public Builder withPath(String path) {
            this.delegate.f(path);
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }

    public com.getui.gtc.dyc.b.b getDelegate() {
        return this.delegate;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.delegate.h(intervalMillis);
    }

    public void setCallback(ResultCallback callback) {
        this.delegate.i(callback.getDelegate());
    }

    public void setUrl(String url) {
        this.delegate.a(url);
    }

    public String getUrl() {
        return this.delegate.a();
    }
}
