/*
 * Runnable that writes the enabled flag through the engine's store as 1 or 0. Any failure is
 * passed to ErrorReporter instead of being thrown.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

public class FlagSetTask implements Runnable {

    public final boolean enabled;

    @Override
    public void run() {
        try {
            Engine.EngineHolder.INSTANCE.store.updateO(enabled ? 1 : 0);
        } catch (Throwable e) {
            ErrorReporter.report(e,MessageBuilder.createMessage(StringDecoder.decodeString("")));
        }
    }

    public FlagSetTask(Sdk sdk, boolean enabled) {
        this.enabled = enabled;
    }
}
