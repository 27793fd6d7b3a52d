package cn.com.chinatelecom.account.api.http;

import android.net.Network;

import java.util.Map;

/**
 * Stand-in for China Telecom's login SDK's HTTP request (the SDK is not served): what HttpRequester reads, as
 * HttpRequestBuilder set it, and the redirects followed so far.
 */
public class HttpRequest {
    public String requestId;
    public String cacheKey;
    public String label;
    public Network network;
    public Map<String, String> headers;
    public String target;
    public String replacement;
    public boolean replaceEnabled = true;
    public boolean cacheOnReplace;
    public int redirects;
    int connectTimeout;
    int readTimeout;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
