/* Stand-in for a vivo push SDK command handler (com.vivo.push.command.AppDataRequestHandler), which no registry serves: its commands come from the vivo push service, which is not here; it handles none. */
package com.vivo.push.command;

import com.vivo.push.CommandMessage;
import com.vivo.push.PushCommand;

public class AppDataRequestHandler extends SignedPushCommand {
    public AppDataRequestHandler(CommandMessage message) {
        super(message);
    }

    @Override
    public void handle(PushCommand message) {
    }
}
