/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: hears each HTTP request and answer that the app's client makes. */
package com.efs.sdk.net.stats.interceptor;

import java.io.IOException;
import java.io.InputStream;

public interface NetInterceptor {
    interface RequestInfo {
        String getId();

        String getHost();

        String getMethod();

        byte[] getBody() throws IOException;
    }

    interface ResponseInfo {
        String getId();

        int getStatusCode();
    }

    String nextRequestId();

    void onRequest(RequestInfo info);

    void onResponse(ResponseInfo info);

    InputStream wrapResponseStream(String traceId, String contentEncoding, String contentType, InputStream responseStream);

    void reset();
}
