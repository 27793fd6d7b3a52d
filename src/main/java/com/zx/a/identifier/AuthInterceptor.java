/*
 * Interceptor that throws IllegalStateException when the network check on the SDK context reports
 * no connection. Otherwise it passes the chain's own request and connection onward unchanged.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.io.IOException;

public class AuthInterceptor implements Interceptor2 {
    @Override
    public HttpResponse2 intercept(Interceptor2.Chain chain) throws IOException {
        if (!PackageManagerProvider.isNetworkAvailable(SdkState.appContext,true))
            throw new IllegalStateException(StringDecoder.decodeString(""));

        InterceptorChain realChain = (InterceptorChain) chain;
        return realChain.proceed(realChain.request, realChain.connection);
    }
}
