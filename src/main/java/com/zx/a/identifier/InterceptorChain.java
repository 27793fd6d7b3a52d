/*
 * Runs one step of an interceptor pipeline. Each chain remembers the index of the next
 * interceptor, and proceed hands a fresh chain one step further along to the interceptor at that
 * index, so each interceptor decides whether to call onward.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class InterceptorChain implements Interceptor2.Chain {
    public final List<Interceptor2> interceptors;
    public final int index;
    public final HttpURLConnection connection;
    public final HttpRequest request;

    public HttpResponse2 proceed(HttpRequest httpRequest, HttpURLConnection httpURLConnection) throws IOException {
        // Reaching the end means the last interceptor called proceed instead of returning a
        // response; e.g. with four interceptors, the chain at index 4 throws.
        if (this.index >= this.interceptors.size()) {
            throw new AssertionError();
        }
        InterceptorChain interceptorChain = new InterceptorChain(this.interceptors, httpURLConnection, this.index + 1, httpRequest);
        Interceptor2 interceptor = this.interceptors.get(this.index);
        HttpResponse2 response = interceptor.intercept(interceptorChain);
        if (response == null) {
            throw new NullPointerException(StringDecoder.decodeString("") + interceptor + StringDecoder.decodeString(""));
        } else if (response.body != null) {
            return response;
        } else {
            throw new IllegalStateException(StringDecoder.decodeString("") + interceptor + StringDecoder.decodeString(""));
        }
    }

    public InterceptorChain(List<Interceptor2> list, HttpURLConnection httpURLConnection, int i, HttpRequest httpRequest) {
        this.interceptors = list;
        this.connection = httpURLConnection;
        this.index = i;
        this.request = httpRequest;
    }
}
