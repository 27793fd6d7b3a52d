/*
 * Handles a client-initialization push command: it logs the host package name, then asks the
 * ClientInitializer singleton for this context to run its initialization, without reading the
 * incoming message.
 */
package com.vivo.push.command;

import com.vivo.push.PushCommand;
import com.vivo.push.util.ClientInitializer;
import com.vivo.push.util.LogUtil;
import app.text.StringDecoder;

public final class ClientInitCommand extends SignedPushCommand {

    public ClientInitCommand(PushCommand message) {
        super(message);
    }

    @Override
    public final void handle(PushCommand message) {
        LogUtil.d(StringDecoder.decodeString(""),
                new StringBuilder(StringDecoder.decodeString(""))
                        .append(context.getPackageName()).toString());
        ClientInitializer.getInstance(context).initialize();
    }
}
