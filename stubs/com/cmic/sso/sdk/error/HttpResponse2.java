package com.cmic.sso.sdk.error;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for China Mobile's login SDK's HTTP answer (the SDK is not served): status, headers and body.
 * isSuccess is true for an answer that sends the request on (a redirect), which the dispatcher follows.
 */
public class HttpResponse2 {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final String body;

    public HttpResponse2(int statusCode, Map<String, List<String>> headers, String body) {
        this.statusCode = statusCode;
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccess() {
        return statusCode == 301 || statusCode == 302;
    }
}
