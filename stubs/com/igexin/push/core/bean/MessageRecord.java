/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.MessageRecord), which no registry serves. */
package com.igexin.push.core.bean;

public class MessageRecord {

    public byte[] payload;

    public Object id;

    public Object appId;

    public Object messageId;

    public Object taskId;

    public Object extraData;

    public Object extraInfo;

    public Object status;

    public Object createTime;

    public MessageRecord(int p0, String p1, String p2, String p3, byte[] p4, byte[] p5, String p6, int p7, long p8) {
    }

    public MessageRecord() {
    }
}
