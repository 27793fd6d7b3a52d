/* Stand-in for the Getui GTC base's HTTP client (com.getui.gtc.base.http), which no registry serves: logs each call. */
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            logger.d(request.method() + " " + request.url() + " -> " + response.code());
            return response;
        } catch (IOException e) {
            logger.w(request.method() + " " + request.url(), e);
            throw e;
        }
    }
}
