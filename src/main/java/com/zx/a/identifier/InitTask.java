/*
 * Runnable that runs SdkState.init with the given Context. If init throws, the error is reported
 * and the owner's initialized flag is cleared, so later FetchTask runs refuse to fetch. Success
 * leaves the flag as it was.
 */
package com.zx.a.identifier;

import android.content.Context;

import app.text.StringDecoder;

public class InitTask implements Runnable {
    public final ClientService owner;

    public final Context context;

    public InitTask(ClientService clientService, Context context) {
        this.owner = clientService;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SdkState.init(this.context);
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, MessageBuilder.createMessage(StringDecoder.decodeString("")));
            this.owner.initialized.set(false);
        }
    }
}
