/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.MessageRecord), which no registry serves. */
package com.igexin.push.core.bean;

public class MessageRecord {

    public byte[] payload;

    public long id;

    public String appId;

    public String messageId;

    public String taskId;

    public byte[] extraData;

    public String extraInfo;

    public int status;

    public long createTime;

    public MessageRecord(int p0, String p1, String p2, String p3, byte[] p4, byte[] p5, String p6, int p7, long p8) {
    }

    public MessageRecord() {
    }
}
