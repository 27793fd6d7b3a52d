/*
 * Stand-in for the Huawei GRS SDK's request-task base (com.huawei.hms.framework.network.grs.request.BaseRequestTask;
 * not served): one lookup of one server address; a lookup with parameters to post runs as the tree's PostRequestTask,
 * one without as its GetRequestTask.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsParams;

import java.util.concurrent.Callable;

public class BaseRequestTask {
    private final String url;
    private final int priority;
    private final RequestListener requestListener;
    private final Context context;
    private final String serviceName;
    private final GrsBaseInfo grsBaseInfo;
    private final GrsParams grsParams;

    /** The answer, set by the task that runs. */
    protected GrsResponse grsResponse;

    public BaseRequestTask(String url, int priority, RequestListener requestListener, Context context,
        String serviceName, GrsBaseInfo grsBaseInfo, GrsParams grsParams) {
        this.url = url;
        this.priority = priority;
        this.requestListener = requestListener;
        this.context = context;
        this.serviceName = serviceName;
        this.grsBaseInfo = grsBaseInfo;
        this.grsParams = grsParams;
    }

    public Callable<GrsResponse> toCallable() {
        if (grsParams != null) {
            return new PostRequestTask(url, priority, requestListener, context, serviceName, grsBaseInfo, grsParams);
        }
        return new GetRequestTask(url, priority, requestListener, context, serviceName, grsBaseInfo);
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public GrsParams getGrsParams() {
        return grsParams;
    }
}
