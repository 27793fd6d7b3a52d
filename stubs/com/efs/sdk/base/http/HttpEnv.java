/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: which HTTP client requests use (the SDK's own HttpClient). */
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.http.HttpClient;

public class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public IHttpUtil getHttpUtil() {
        return HttpClient.getInstance();
    }
}
