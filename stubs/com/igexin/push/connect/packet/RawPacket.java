/* Stand-in for the Getui push SDK's internal class (com.igexin.push.connect.packet.RawPacket), which no registry serves. */
package com.igexin.push.connect.packet;

public class RawPacket {

    public static int type;

    public int frameType;

    public byte[] body;

    public int frameFlag;

    public Object flags;

    public Object version;

    public static void setBody(byte[] p0) {
    }
}
