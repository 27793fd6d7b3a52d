/*
 * Lazily builds a pipeline handler chain on the first dispatch and then feeds each log record into
 * it. Subclasses supply the chain through createHandler, and the first creation is guarded by a
 * lock on the dispatcher so that concurrent first calls build it once.
 */
package com.efs.sdk.base.core.pipeline;

import com.efs.sdk.base.core.pipeline.handler.PipelineHandler;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.util.Log;

import app.text.StringDecoder;

public abstract class PipelineDispatcher {
    public PipelineHandler handler;

    public abstract PipelineHandler createHandler();

    public final void dispatch(LogRecord logRecord) {
        try {
            if (this.handler == null) {
                synchronized (this) {
                    if (this.handler == null) {
                        this.handler = createHandler();
                        // If the subclass returns null, the record is dropped without a log entry,
                        // and the next dispatch tries createHandler again.
                        if (this.handler == null) {
                            return;
                        }
                    }
                }
            }
            this.handler.handle(logRecord);
        } catch (Throwable e) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
    }
}
