package app.map.core;

import com.amap.api.mapcore.util.gi;
import com.amap.api.mapcore.util.ir;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the map SDK described by its fields (URL, headers, parameters, body), which subclasses may override,
 * and sent through {@link HttpRequestExecutor}.
 */
public class BaseRequest extends ir {
    public String url;
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    public Map<String, String> extraHeaders;
    public byte[] body;
    public String userAgent;
    public String cacheKey;
    public boolean gzipEnabled;
    public boolean binaryResponse;
    public boolean isPostFlag = true;

    public BaseRequest() {
    }

    public BaseRequest(byte[] body, Map<String, String> params) {
        this.body = body;
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getRequestHead() {
        return headers;
    }

    @Override
    public byte[] getEntityBytes() {
        return body;
    }

    /** Sends the request and hands back the response body. */
    public byte[] makeHttpRequest() throws gi {
        return HttpRequestExecutor.getInstance().requestBytes(this);
    }

    /** Sends the request and hands back the whole response (body and headers). */
    public HttpPayload makeHttpRequestNeedHeader() throws gi {
        return HttpRequestExecutor.requestWithFallback(this, isHttps());
    }
}
