/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: builds a request and the task that runs it. */
package com.efs.sdk.base.core.util.http;

import com.efs.sdk.base.http.AbsHttpListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    public final HttpRequest request = new HttpRequest();
    private AbsHttpListener listener;

    public RequestBuilder(String url) {
        request.url = url;
        request.headers = new HashMap<>();
        request.params = new HashMap<>();
    }

    public RequestBuilder addHeaders(Map<String, String> headers) {
        request.headers.putAll(headers);
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        request.headers.put(key, value);
        return this;
    }

    public RequestBuilder addParams(Map<String, String> params) {
        request.params.putAll(params);
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        request.params.put(key, value);
        return this;
    }

    public RequestBuilder withParams(Map<String, String> params) {
        return addParams(params);
    }

    public RequestBuilder withListener(AbsHttpListener listener) {
        return setListener(listener);
    }

    public RequestBuilder setListener(AbsHttpListener listener) {
        this.listener = listener;
        return this;
    }

    public HttpTask build() {
        HttpTask task = new HttpTask(request);
        if (listener != null) {
            task.addListeners(Collections.singletonList(listener));
        }
        return task;
    }
}
