/* Stand-in for VENDOR (com.heytap.mcssdk.model.CommandResult), which no registry serves. */
package com.heytap.mcssdk.model;

public class CommandResult {

    public Object getCommand() {
        return null;
    }

    public Object getResponseCode() {
        return null;
    }

    public Object getContent() {
        return null;
    }
}
