/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: how a log is sent, and the answer. */
package com.efs.sdk.base.core.request;

import com.efs.sdk.base.http.HttpResponse;

public class RequestFlags {
    public boolean sendDirectly;
    public boolean checkLimit = true;
    public boolean compressed;
    public HttpResponse response;
}
