/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: opens the request's connection with its method and content type (HttpConnector sets the rest and connects). */
package com.zx.a.identifier;

import java.io.IOException;
import java.net.HttpURLConnection;

public class PreloginHelper implements Interceptor2 {
    @Override
    public HttpResponse2 intercept(Chain chain) throws IOException {
        InterceptorChain realChain = (InterceptorChain) chain;
        HttpRequest request = realChain.request;
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        connection.setRequestMethod(request.method);
        if (request.body != null && ((ByteArrayRequestBody) request.body).contentType != null) {
            connection.setRequestProperty("Content-Type", ((ByteArrayRequestBody) request.body).contentType.toString());
        }
        return realChain.proceed(request, connection);
    }
}
