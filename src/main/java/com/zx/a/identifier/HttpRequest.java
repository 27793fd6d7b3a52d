/*
 * Request value built from a mutable builder. The constructor copies url, method, body and tag and
 * takes a fresh copy of the header map, so later header edits on the builder do not reach the
 * request. The builder can also be seeded from an existing request to derive a modified copy.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public URL url;
    public String method;
    public Map<String, String> headers;
    public RequestBody2 body;
    public String tag;
    public HttpRequest(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new HashMap<>();
        this.headers.putAll(builder.headers);
        this.body = builder.body;
        this.tag = builder.tag;
    }

    /**
     * Static accessors used by the builder constructor that copies from a request.
     */
    public static URL getUrl(HttpRequest httpRequest) {
        return httpRequest.url;
    }
    public static String getMethod(HttpRequest httpRequest) {
        return httpRequest.method;
    }
    public static RequestBody2 getBody(HttpRequest httpRequest) {
        return httpRequest.body;
    }
    public static Map getHeaders(HttpRequest httpRequest) {
        return httpRequest.headers;
    }
    public static String getTag(HttpRequest httpRequest) {
        return httpRequest.tag;
    }

    public static class HttpRequestBuilder {
        public String method;
        public Map<String, String> headers;
        public String tag;
        public URL url;
        public RequestBody2 body;
        public HttpRequestBuilder url(String url) {
            // Null is rejected explicitly. Malformed text is rethrown as IllegalArgumentException
            // wrapping the MalformedURLException.
            if (url == null) throw new NullPointerException(StringDecoder.decodeString(""));
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /**
         * Defaults are a decoded method, an empty header map and an empty tag; url and body stay
         * null until set.
         */
        public HttpRequestBuilder() {
            this.method = StringDecoder.decodeString("");
            this.headers = new HashMap<>();
            this.tag = "";
        }

        public HttpRequestBuilder(HttpRequest httpRequest) {
            this.url = HttpRequest.getUrl(httpRequest);
            this.method = HttpRequest.getMethod(httpRequest);
            this.body = HttpRequest.getBody(httpRequest);
            // Shares the request's header map instead of copying it, so header edits on this
            // builder also change the source request.
            this.headers = HttpRequest.getHeaders(httpRequest);
            this.tag = HttpRequest.getTag(httpRequest);
        }
    }
}
