/* Stand-in for the vivo push SDK's internal class (com.vivo.push.model.UPSNotificationMessage), which no registry serves. */
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {

    public int getSkipType() {
        return 0;
    }

    public Map<String, String> getParams() {
        return null;
    }

    public String getSkipContent() {
        return null;
    }
}
