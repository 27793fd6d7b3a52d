/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.command.CommandAction), which no registry serves. */
package com.igexin.push.core.command;

public class CommandAction {

    public Object handle(Object p0, org.json.JSONObject p1) {
        return null;
    }

    public boolean execute(Object cmd, org.json.JSONObject json) {
        return false;
    }


    public boolean handle(Object paramObject, org.json.JSONObject paramJSONObject) {
        return false;
    }
}
