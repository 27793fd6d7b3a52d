/*
 * Stand-in for the Huawei update SDK's request callback (com.huawei.updatesdk.core.framework.server.bean.ServerResultListener;
 * not served): onStart on the worker once the answer is in, onFinish on the main thread.
 */
package com.huawei.updatesdk.core.framework.server.bean;

public interface ServerResultListener {
    void onStart(ServerRequest request, ServerResponse response);

    void onFinish(ServerRequest request, ServerResponse response);
}
