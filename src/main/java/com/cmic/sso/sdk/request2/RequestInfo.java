/*
 * Describes one outgoing HTTP request: URL, body object, headers, serialized content, tag, token
 * and provider. It also holds state that changes while sending: readiness, network, start time and
 * retry count. The constructor serializes the body once into content and writes fixed headers,
 * including token and provider. Later changes to the body do not show in content unless content is
 * reassigned, as CacheRequest does.
 */
package com.cmic.sso.sdk.request2;

import android.net.Network;

import com.cmic.sso.sdk.request.BaseRequest;
import com.cmic.sso.sdk.util.ListenerRegistry;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    public final String url;
    public final BaseRequest config;
    public final Map<String, String> headers;
    public final String tag;
    public final String provider;
    public final String token;
    public String content;
    public boolean ready = false;
    public Network network;

    public long startTime;
    public int retryCount;

    /**
     * The last argument is stored as token, and headers start as a new map.
     */
    public RequestInfo(String url, BaseRequest config, String tag, String provider) {
        this(url, null, config, tag, provider);
    }


    public RequestInfo(String url, Map<String, String> headers, BaseRequest config, String tag, String token) {
        this.url = url;
        this.config = config;
        // A map passed in by the caller is used as is and later changed by initHeaders and
        // putHeader.
        this.headers = headers == null ? new HashMap<>() : headers;
        this.content = config == null ? "" : config.toJson().toString();
        this.tag = tag;
        this.token = token;
        // With no body, content and provider are both empty strings.
        this.provider = config != null ? config.getSignKey() : "";
        initHeaders();
    }

    /**
     * Must run after token and provider are assigned, since both are written as header values;
     * entries already in a supplied map with the same keys are overwritten.
     */
    private void initHeaders() {
        headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        headers.put(StringDecoder.decodeString(""), token);
        headers.put(StringDecoder.decodeString(""), provider);
        headers.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    public String getUrl() {
        return url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public String getToken() {
        return token;
    }

    /**
     * True when ListenerRegistry.isAbsent does not report the token as absent, or when the URL
     * contains either of two decoded markers. RequestManager2 drops results for requests that fail
     * this check.
     */
    public boolean checkValid() {
        return !ListenerRegistry.isAbsent(token) || url.contains(StringDecoder.decodeString("")) || url.contains(StringDecoder.decodeString(""));
    }

    public Network getNetwork() {
        return network;
    }

    public long getStartTime() {
        return startTime;
    }

    // Allows at most two retries
    public boolean canRetry() {
        // Post-increment: the first call sees 0 and the second sees 1, so both return true; the
        // third sees 2 and returns false. The counter grows on every call, even after it returns
        // false.
        return retryCount++ < 2;
    }

    public BaseRequest getConfig() {
        return config;
    }

}
