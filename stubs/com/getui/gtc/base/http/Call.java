/*
 * Stand-in for the Getui GTC base's HTTP client (com.getui.gtc.base.http), which no registry serves: one call, run
 * through the client's interceptors, then the request's crypt interceptor, then over HttpURLConnection.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class Call {
    private final List<Interceptor> interceptors;
    private final Request request;

    Call(List<Interceptor> clientInterceptors, Request request) {
        interceptors = new ArrayList<>(clientInterceptors);
        if (request.cryptInterceptor() != null) {
            interceptors.add(request.cryptInterceptor());
        }
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return proceed(0, request);
    }

    public void enqueue(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        }).start();
    }

    private Response proceed(int index, Request current) throws IOException {
        if (index == interceptors.size()) {
            return exchange(current);
        }
        return interceptors.get(index).intercept(new Step(index, current));
    }

    private final class Step implements Interceptor.Chain {
        private final int index;
        private final Request request;

        Step(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request next) throws IOException {
            return Call.this.proceed(index + 1, next);
        }
    }

    private static Response exchange(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setRequestMethod(request.method());
            if (request.body() != null) {
                connection.setDoOutput(true);
                if (request.body().contentType != null) {
                    connection.setRequestProperty("Content-Type", request.body().contentType.toString());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body().content);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + request.url());
            }
            return new Response(request, code, new ResponseBody(bytes.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
