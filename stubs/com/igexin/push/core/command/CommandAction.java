/* Stand-in for the Getui push SDK's command action base (com.igexin.push.core.command.CommandAction), which no registry serves: handles one kind of command JSON; it handles none itself. */
package com.igexin.push.core.command;

import org.json.JSONObject;

public class CommandAction {
    public boolean handle(Object command, JSONObject json) {
        return false;
    }

    public boolean execute(Object command, JSONObject json) {
        return handle(command, json);
    }
}
