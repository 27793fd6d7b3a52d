/*
 * Wraps an HttpRequest in a Job; sendRequest overwrites the request's method with a fixed value
 * and runs it synchronously on the calling thread.
 */
package com.efs.sdk.base.core.util.http;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.util.task.Job;
import com.efs.sdk.base.http.HttpResponse;

import app.text.StringDecoder;

public final class HttpTask
extends Job<HttpResponse> {
    public HttpRequest request;

    public HttpTask(@NonNull HttpRequest request) {
        super(request);
        this.request = request;
    }

    @NonNull
    public final HttpResponse sendRequest() {
        this.request.method = StringDecoder.decodeString("");
        return this.execute();
    }
}
