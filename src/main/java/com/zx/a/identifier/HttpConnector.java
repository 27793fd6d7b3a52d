/*
 * Acts as one step of an interceptor chain. It configures the request's HttpURLConnection from
 * ClientConfig, copies the headers, opens the connection, and hands control to the next step with
 * proceed. The chain is cast to InterceptorChain, so only that implementation can be passed in.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpConnector implements Interceptor2 {

    public final ClientConfig config;

    public HttpConnector(final ClientConfig config) {
        this.config = config;
    }

    @Override
    public HttpResponse2 intercept(final Interceptor2.Chain chain) throws IOException {
        final InterceptorChain realChain = (InterceptorChain) chain;
        final HttpRequest request = realChain.request;
        final HttpURLConnection connection = realChain.connection;

        connection.setDoInput(true);
        // Output is enabled only when a body exists, so requests without a body are not set up to
        // write one.
        connection.setDoOutput(request.body != null);
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        connection.setInstanceFollowRedirects(config.followRedirects);
        connection.setUseCaches(false);

        final String protocol = request.url.getProtocol();
        // The scheme is compared without regard to case. On a match the connection is cast to
        // HttpsURLConnection, and the socket factory and hostname verifier are replaced only when
        // the config provides them.
        if (StringDecoder.decodeString("").equalsIgnoreCase(
                protocol)) {
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            final SSLSocketFactory socketFactory = config.sslSocketFactory;
            if (null != socketFactory) {
                httpsURLConnection.setSSLSocketFactory(socketFactory);
            }
            final HostnameVerifier hostnameVerifier = config.hostnameVerifier;
            if (null != hostnameVerifier) {
                httpsURLConnection.setHostnameVerifier(hostnameVerifier);
            }
        }

        final Map<String, String> headers = request.headers;
        // setRequestProperty overwrites any earlier value for the same key, so each header name
        // keeps one value.
        if (null != headers && headers.size() > 0) {
            for (final String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
        }
        // Every setter above must run before connect, because HttpURLConnection rejects them once
        // the connection is open.
        connection.connect();
        return realChain.proceed(request, connection);
    }
}
