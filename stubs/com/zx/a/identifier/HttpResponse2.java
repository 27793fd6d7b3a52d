/* Stand-in for an internal of the ZXID SDK (com.zx.a.identifier), which no registry serves: an HTTP answer of its HTTP stack. */
package com.zx.a.identifier;

import java.util.List;
import java.util.Map;

public class HttpResponse2 {
    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final ResponseBody2 body;

    public HttpResponse2(int code, String message, Map<String, List<String>> headers, ResponseBody2 body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public static class Builder {
        private final HttpResponse2 response;
        public ResponseBody2 body;

        public Builder(HttpResponse2 response) {
            this.response = response;
            this.body = response.body;
        }

        public HttpResponse2 build() {
            return new HttpResponse2(response.code, response.message, response.headers, body);
        }
    }
}
