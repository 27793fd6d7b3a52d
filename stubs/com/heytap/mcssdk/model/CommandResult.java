/* Stand-in for the OPPO (HeyTap) push SDK's internal class (com.heytap.mcssdk.model.CommandResult), which no registry serves. */
package com.heytap.mcssdk.model;

public class CommandResult extends com.heytap.msp.push.mode.BaseMode {

    public int getCommand() {
        return 0;
    }

    public int getResponseCode() {
        return 0;
    }

    public String getContent() {
        return null;
    }
}
