/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: the reporter's core. It holds the settings and sends a log
 * through the pipeline: compress, encrypt, then send at once or cache for the sender (LogSendHandler).
 */
package com.efs.sdk.base.core.controller;

import com.efs.sdk.base.core.config.ConfigHub;
import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.pipeline.PipelineDispatcher;
import com.efs.sdk.base.core.pipeline.handler.DecompressHandler;
import com.efs.sdk.base.core.pipeline.handler.EncryptHandler;
import com.efs.sdk.base.core.pipeline.handler.HttpSendHandler;
import com.efs.sdk.base.core.pipeline.handler.PipelineHandler;
import com.efs.sdk.base.core.pipeline.handler.SendHandler;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

public class ControllerCenter {
    private static final GlobalEnvStruct globalEnvStruct = new GlobalEnvStruct();

    private final PipelineDispatcher dispatcher = new PipelineDispatcher() {
        @Override
        public PipelineHandler createHandler() {
            PipelineHandler first = new DecompressHandler();
            first.setNext(new EncryptHandler()).setNext(new HttpSendHandler()).setNext(new SendHandler());
            return first;
        }
    };

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return globalEnvStruct;
    }

    public void send(AbsRecordLog log) {
        log.insertGlobal(ConfigHub.ConfigHolder.getInstance().params);
        LogRecord record = LogRecord.create(log);
        if (record != null) {
            dispatcher.dispatch(record);
        }
    }
}
