package cn.com.chinatelecom.account.api.http;

import android.net.Network;

import java.util.Map;

/**
 * Stand-in for China Telecom's login SDK's request builder (the SDK is not served): sets the fields of an
 * HttpRequest. setTarget names the address part that is to be replaced (by the resolved host, when there is one).
 */
public class HttpRequestBuilder {
    private final HttpRequest request = new HttpRequest();

    public void setRequestId(String id) {
        request.requestId = id;
        request.cacheKey = id;
    }

    public void setRequestType(String type) {
        request.label = type;
    }

    public void setNetwork(Network network) {
        request.network = network;
    }

    public void setHeaders(Map<String, String> headers) {
        request.headers = headers;
    }

    public void setTarget(boolean cacheOnReplace, String replacement, String target) {
        request.cacheOnReplace = cacheOnReplace;
        request.replacement = replacement;
        request.target = target;
    }

    public void setConnectTimeout(int timeout) {
        request.connectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        request.readTimeout = timeout;
    }

    public HttpRequest build() {
        return request;
    }
}
