/* Stand-in for the Getui GTC base's HTTP client (com.getui.gtc.base.http), which no registry serves: a response. */
package com.getui.gtc.base.http;

public final class Response {
    private final Request request;
    private final int code;
    private final ResponseBody body;

    public Response(Request request, int code, ResponseBody body) {
        this.request = request;
        this.code = code;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public ResponseBody body() {
        return body;
    }

    public byte[] getBody() {
        return body == null ? null : body.bytes();
    }
}
