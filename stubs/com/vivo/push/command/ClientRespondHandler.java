/* Stand-in for a vivo push SDK command handler (com.vivo.push.command.ClientRespondHandler), which no registry serves: its commands come from the vivo push service, which is not here; it handles none. */
package com.vivo.push.command;

import com.vivo.push.CommandMessage;
import com.vivo.push.PushCommand;

public class ClientRespondHandler extends SignedPushCommand {
    public ClientRespondHandler(CommandMessage message) {
        super(message);
    }

    @Override
    public void handle(PushCommand message) {
    }
}
