/*
 * Pipeline stage for records flagged for direct sending. It checks the frequency limit when asked,
 * sends through the shared HTTP sender and stores the response on the record's flags before
 * forwarding. Records without the flag pass straight on.
 */
package com.efs.sdk.base.core.pipeline.handler;

import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.sender.FrequencyLimiter;
import com.efs.sdk.base.core.sender.LogSendHandler;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.http.HttpResponse;

import app.text.StringDecoder;

public final class HttpSendHandler extends PipelineHandler {
    @Override
    public final void handle(LogRecord logRecord) {
        HttpResponse httpResponse;
        if (!logRecord.flags.sendDirectly) {
            next(logRecord);
            return;
        }
        LogSendHandler instance = LogSendHandler.getInstance();
        // The limiter is consulted only when checkLimit is set, so a record without that flag is
        // always sent.
        if (!logRecord.flags.checkLimit || FrequencyLimiter.getInstance().isAllowed(logRecord.config.logType, logRecord.getSize())) {
            StatManager.StatManagerHolder.getInstance().counter.incrementRequest();
            // Success is counted before the send, so this counter grows even when the request then
            // fails.
            StatManager.StatManagerHolder.getInstance().counter.incrementSuccess();
            httpResponse = instance.httpSender.sendRequest(logRecord, false);
        } else {
            // When the limiter refuses, no request is made. A locally built response with fixed
            // data is stored instead, so later stages still see a response.
            HttpResponse httpResponse2 = new HttpResponse();
            httpResponse2.data = StringDecoder.decodeString("");
            httpResponse = httpResponse2;
        }
        logRecord.flags.response = httpResponse;
        next(logRecord);
    }
}
