/*
 * Stand-in for the Huawei update SDK's server request (com.huawei.updatesdk.core.framework.server.bean.ServerRequest;
 * not served): the address that requests go to, the method (bean type) that picks the answer's class, and the
 * request's own fields as its JSON body.
 */
package com.huawei.updatesdk.core.framework.server.bean;

public abstract class ServerRequest {
    private static String url;

    /** Sets the address that every request goes to. */
    public static void setUrl(String serverUrl) {
        url = serverUrl;
    }

    public String getUrl() {
        return url;
    }

    /** The method, which names the class of its answer. */
    public abstract String getBeanType();

    /** The request's fields as JSON. */
    public String getPayload() {
        return ServerResponse.beanToJson(this).toString();
    }
}
