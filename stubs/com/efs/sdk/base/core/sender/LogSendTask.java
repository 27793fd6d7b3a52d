/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: sends one cached log and tells the sender how it went
 * (arg 0 sent, 1 failed).
 */
package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

public class LogSendTask implements Runnable {
    private final LogRecord logRecord;
    private final HttpHandler handler;
    private final String id;

    public LogSendTask(LogRecord logRecord, HttpHandler handler, String id) {
        this.logRecord = logRecord;
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void run() {
        HttpResponse response = null;
        try {
            response = handler.sendRequest(logRecord, true);
        } catch (Throwable e) {
            Log.w("efs", "send failed", e);
        }
        LogSendHandler.getInstance().sendRetry(id, response != null && response.succ ? 0 : 1);
    }
}
