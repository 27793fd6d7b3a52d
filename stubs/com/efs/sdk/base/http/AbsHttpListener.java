/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: hears a request's answer: first the raw result, then success or error. */
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.task.AbsRequest;
import com.efs.sdk.base.core.util.task.TaskListener;

public abstract class AbsHttpListener implements TaskListener<HttpResponse> {
    public abstract void onResult(AbsRequest request, Object result);

    public abstract void onSuccess(HttpResponse response);

    public abstract void onError(HttpResponse response);

    @Override
    public void onComplete(AbsRequest<HttpResponse> request, HttpResponse result) {
        onResult(request, result);
    }

    @Override
    public void result(HttpResponse result) {
        if (result != null && result.succ) {
            onSuccess(result);
        } else {
            onError(result);
        }
    }
}
