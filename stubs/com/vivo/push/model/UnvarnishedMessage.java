/* Stand-in for the vivo push SDK's internal class (com.vivo.push.model.UnvarnishedMessage), which no registry serves. */
package com.vivo.push.model;

public class UnvarnishedMessage {

    public int getTargetType() {
        return 0;
    }

    public String getTragetContent() {
        return null;
    }

    public String unpackToJson() {
        return null;
    }

    public void setMsgId(long p0) {
    }

    public UnvarnishedMessage(String p0) {
    }

    public UnvarnishedMessage() {
    }
}
