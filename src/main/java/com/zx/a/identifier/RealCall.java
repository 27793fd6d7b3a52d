/*
 * Sends one HTTP request, a single time, through a chain of interceptors: the client's own
 * interceptors first, then three fixed ones ending with ServerInterceptor. execute registers the
 * call with the client's dispatcher while it runs and deregisters it in a finally block.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.util.ArrayList;

public class RealCall {
    public ClientConfig client;
    public boolean executed;
    public HttpRequest request;

    public final class AsyncCall implements Runnable {
        @Override
        public void run() {
            try {
                throw null;
            } catch (Throwable e) {
                try {
                    new Exception(e.getMessage(), e.getCause());
                    throw null;
                } catch (Throwable e1) {
                    throw null;
                }
            }
        }
    }

    public HttpResponse2 execute() throws Exception {
        synchronized (this) {
            // The flag is checked and set under this object's lock, so a second execute from any
            // thread throws instead of resending.
            if (this.executed) {
                throw new IllegalStateException(StringDecoder.decodeString(""));
            }
            this.executed = true;
        }
        try {
            Dispatcher dispatcher = this.client.dispatcher;
            synchronized (dispatcher) {
                dispatcher.runningSyncCalls.add(this);
            }
            return proceed();
        } finally {
            Dispatcher dispatcher = this.client.dispatcher;
            // Runs whether proceed returns or throws, so the call is always removed from
            // runningSyncCalls.
            dispatcher.finished(dispatcher.runningSyncCalls, this, false);
        }
    }

    public HttpResponse2 proceed() throws Exception {
        ArrayList<Interceptor2> arrayList = new ArrayList<>();
        arrayList.addAll(this.client.interceptors);
        // Dereferences the request, so a null request fails here with a NullPointerException
        // before any interceptor runs.
        this.request.getClass();
        arrayList.add(new PreloginHelper());
        arrayList.add(new HttpConnector(this.client));
        arrayList.add(new ServerInterceptor());
        HttpRequest httpRequest = this.request;
        if (arrayList.size() <= 0) {
            throw new AssertionError();
        }
        // Interceptor 0 is called directly with a chain already at index 1, starting with a null
        // connection; e.g. with no client interceptors, PreloginHelper runs first and its proceed
        // reaches HttpConnector.
        InterceptorChain interceptorChain = new InterceptorChain(arrayList, null, 1, httpRequest);
        Interceptor2 interceptor = arrayList.get(0);
        HttpResponse2 response = interceptor.intercept(interceptorChain);
        if (response == null) {
            throw new NullPointerException(StringDecoder.decodeString("") + interceptor + StringDecoder.decodeString(""));
        }
        if (response.body == null) {
            throw new IllegalStateException(StringDecoder.decodeString("") + interceptor + StringDecoder.decodeString(""));
        }
        return response;
    }

    public RealCall(ClientConfig client, HttpRequest httpRequest) {
        this.client = client;
        this.request = httpRequest;
    }
}
