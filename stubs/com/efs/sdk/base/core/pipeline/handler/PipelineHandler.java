/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: one step of the log pipeline, which hands the log on. */
package com.efs.sdk.base.core.pipeline.handler;

import com.efs.sdk.base.core.request.LogRecord;

public abstract class PipelineHandler {
    private PipelineHandler next;

    public abstract void handle(LogRecord logRecord);

    public PipelineHandler setNext(PipelineHandler handler) {
        this.next = handler;
        return handler;
    }

    public void next(LogRecord logRecord) {
        if (next != null) {
            next.handle(logRecord);
        }
    }
}
