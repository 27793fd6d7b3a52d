/* Stand-in for the Getui GTC base's HTTP client (com.getui.gtc.base.http.GtHttpClient), which no registry serves. */
package com.getui.gtc.base.http;

import java.util.ArrayList;
import java.util.List;

public final class GtHttpClient {
    private final List<Interceptor> interceptors;

    private GtHttpClient(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public Call newCall(Request request) {
        return new Call(interceptors, request);
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(new ArrayList<>(interceptors));
        }
    }
}
