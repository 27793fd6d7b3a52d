/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: sends one log. */
package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.http.HttpResponse;

public interface HttpHandler {
    HttpResponse sendRequest(LogRecord logRecord, boolean deleteOnSuccess);
}
