/* Stand-in for a vivo push SDK command handler (com.vivo.push.command.DetectClientHandler), which no registry serves: its commands come from the vivo push service, which is not here; it handles none. */
package com.vivo.push.command;

import com.vivo.push.CommandMessage;
import com.vivo.push.PushCommand;

public class DetectClientHandler extends SignedPushCommand {
    public DetectClientHandler(CommandMessage message) {
        super(message);
    }

    @Override
    public void handle(PushCommand message) {
    }
}
