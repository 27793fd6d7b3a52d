/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.PushMessage), which no registry serves. */
package com.igexin.push.core.bean;

public class PushMessage {

    public int retryCount;

    public long messageId;

    public long lastSentTime;

    public String payload;

    public byte type;

    public long id;

    public String content;

    public long timestamp;

    public PushMessage(long p0, String p1, byte p2, long p3) {
    }

    public PushMessage() {
    }
}
