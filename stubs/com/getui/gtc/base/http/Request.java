/* Stand-in for the Getui GTC base's HTTP client (com.getui.gtc.base.http), which no registry serves: a request. */
package com.getui.gtc.base.http;

public final class Request {
    private final String url;
    private final String method;
    private final RequestBody body;
    private final Interceptor cryptInterceptor;
    private final String tag;
    private final int logFlags;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        cryptInterceptor = builder.cryptInterceptor;
        tag = builder.tag;
        logFlags = builder.logFlags;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RequestBody body() {
        return body;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    public String tag() {
        return tag;
    }

    public int logFlags() {
        return logFlags;
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private String tag;
        private int logFlags;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder logFlags(int logFlags) {
            this.logFlags = logFlags;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
