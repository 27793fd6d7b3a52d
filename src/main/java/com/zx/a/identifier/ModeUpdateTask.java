/*
 * Runnable that maps enabled to 1 or 0. It updates SdkState.sampleRate and persists it as record
 * 0x14 only when the value differs. Failures are logged at debug level and not rethrown.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

public class ModeUpdateTask implements Runnable {

    public final boolean enabled;

    @Override
    public void run() {
        try {
            SecureStore store = Engine.EngineHolder.INSTANCE.store;
            int newSample = enabled ? 1 : 0;
            // Skipping unchanged values avoids a redundant store write.
            if (newSample != SdkState.sampleRate) {
                SdkState.sampleRate = newSample;
                store.saveRecord(0x14, SdkState.sampleRate+"",false);
            }
        } catch (Exception e) {
            DebugLog.logDebug(MessageBuilder.createMessage(StringDecoder.decodeString("")).append(e.getMessage()).toString());
        }
    }

    public ModeUpdateTask(Sdk sdk, boolean enabled) {
        this.enabled = enabled;
    }
}
