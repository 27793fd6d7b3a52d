/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.PendingMessage), which no registry serves. */
package com.igexin.push.core.bean;

import org.json.JSONObject;

public class PendingMessage {

    public Object source;

    public JSONObject toJson() {
        return null;
    }

    public PendingMessage(byte[] p0, String p1, long p2) {
    }

    public PendingMessage() {
    }
}
