/*
 * Holds the fixed settings for outgoing HTTP calls, built in two steps: a ClientConfigBuilder
 * starts with defaults and is changed through its public fields, then the ClientConfig constructor
 * copies those fields into final ones. The interceptor list is passed through Util.immutableList,
 * so the built config's list cannot be modified through its interceptors field.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ClientConfig {
    public final Dispatcher dispatcher;
    public final boolean followRedirects;
    public final HostnameVerifier hostnameVerifier;
    public final List<Interceptor2> interceptors;
    public final SSLSocketFactory sslSocketFactory;
    public final int connectTimeout;
    public final int readTimeout;

    public ClientConfig(ClientConfigBuilder clientConfigBuilder) {
        this.dispatcher = clientConfigBuilder.dispatcher;
        this.interceptors = Util.immutableList(clientConfigBuilder.interceptors);
        this.sslSocketFactory = clientConfigBuilder.sslSocketFactory;
        this.hostnameVerifier = clientConfigBuilder.hostnameVerifier;
        this.followRedirects = clientConfigBuilder.followRedirects;
        this.connectTimeout = clientConfigBuilder.connectTimeout;
        this.readTimeout = clientConfigBuilder.readTimeout;
        // A null interceptor is refused here, at construction, so the problem shows up when the
        // config is built rather than later, when a call walks the list.
        if (this.interceptors.contains(null)) {
            throw new IllegalStateException(StringDecoder.decodeString("") + this.interceptors);
        }
    }

    public static final class ClientConfigBuilder {
        public final List<Interceptor2> interceptors;
        public Dispatcher dispatcher;
        public boolean followRedirects;
        public int connectTimeout;
        public int readTimeout;

        public HostnameVerifier hostnameVerifier;
        public SSLSocketFactory sslSocketFactory;

        /**
         * Defaults are: redirects followed, connect and read timeouts of 7000 each, and a new
         * Dispatcher for every builder. The shared OkHostnameVerifier instance is used for host
         * checks. sslSocketFactory stays null unless a caller assigns it.
         */
        public ClientConfigBuilder() {
            this.interceptors = new ArrayList();
            this.dispatcher = new Dispatcher();
            this.followRedirects = true;
            this.connectTimeout = 7000;
            this.readTimeout = 7000;
            this.hostnameVerifier = OkHostnameVerifier.INSTANCE;
        }
    }
}
