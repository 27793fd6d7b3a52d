/* Stand-in for a vivo push SDK command handler (com.vivo.push.command.AppDataResponseHandler), which no registry serves: its commands come from the vivo push service, which is not here; it handles none. */
package com.vivo.push.command;

import com.vivo.push.CommandMessage;
import com.vivo.push.PushCommand;

public class AppDataResponseHandler extends SignedPushCommand {
    public AppDataResponseHandler(CommandMessage message) {
        super(message);
    }

    @Override
    public void handle(PushCommand message) {
    }
}
