/*
 * Pipeline stage that encrypts a record's in-memory body with the global secret when the record's
 * config asks for encryption, then forwards the record in every case. The encryption action is
 * chosen once, at construction: the one registered in the global environment, or EncryptAction as
 * the fallback.
 */
package com.efs.sdk.base.core.pipeline.handler;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.pipeline.EncryptAction;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

import app.text.StringDecoder;

public final class EncryptHandler extends PipelineHandler {
    public ILogEncryptAction encryptAction;

    /**
     * The global action is read only here, so registering one later does not affect handlers that
     * already exist.
     */
    public EncryptHandler() {
        if (ControllerCenter.getGlobalEnvStruct().getLogEncryptAction() == null) {
            this.encryptAction = new EncryptAction();
        } else {
            this.encryptAction = ControllerCenter.getGlobalEnvStruct().getLogEncryptAction();
        }
    }

    private boolean needSkip(LogRecord logRecord) {
        // Skips unless encryptType is 1, skips two specific log types, and, as DecompressHandler
        // does, skips file bodies and protocol-1 records that are not sent directly.
        if ((1 != logRecord.config.encryptType) || StringDecoder.decodeString("").equals(logRecord.config.logType) || StringDecoder.decodeString("").equals(logRecord.config.logType) || (1 == logRecord.config.protocol && !logRecord.flags.sendDirectly) || 1 == logRecord.config.bodyType) {
            return true;
        }
        return false;
    }

    @Override
    public final void handle(LogRecord logRecord) {
        if (needSkip(logRecord)) {
            next(logRecord);
            return;
        }
        byte[] encrypt = this.encryptAction.encrypt(ControllerCenter.getGlobalEnvStruct().getSecret(), logRecord.bodyBytes);
        // A null result (EncryptAction returns null on any exception) leaves the body and
        // encryptType as they were, so the record goes on unencrypted.
        if (encrypt != null) {
            logRecord.setBodyBytes(encrypt);
            // After success, encryptType becomes the action's value (2 for EncryptAction), so
            // needSkip would skip this record on a second pass.
            logRecord.setEncryptType(this.encryptAction.getDeVal());
        }
        next(logRecord);
    }
}
