/*
 * Turns push mode off by setting SdkState.pushMode to 0 and saving it as "0" under record 14;
 * failures are only debug-logged.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

public class ResetTask implements Runnable {
    @Override
    public void run() {
        try {
            SdkState.pushMode = 0;
            Engine.EngineHolder.INSTANCE.store.saveRecord(14, "" + SdkState.pushMode, false);
        } catch (Exception e) {
            DebugLog.logDebug(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(e.getMessage()).toString());
        }
    }

    public ResetTask(Sdk sdk) {}
}
