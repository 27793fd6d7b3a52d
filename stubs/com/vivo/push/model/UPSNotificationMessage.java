/* Stand-in for VENDOR (com.vivo.push.model.UPSNotificationMessage), which no registry serves. */
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {

    public Object getSkipType() {
        return null;
    }

    public Map<String, String> getParams() {
        return null;
    }

    public String getSkipContent() {
        return null;
    }
}
