/* Stand-in for a Getui push SDK packet (com.igexin.push.connect.packets.PushCommandThree), which no registry serves: the push servers are not rebuilt, so it has no wire form of its own. */
package com.igexin.push.connect.packets;

public class PushCommandThree extends com.igexin.push.protocol.BasePacket {

    public Object flags2;

    public Object sequenceNumber;

    public String topic;

    public Object payload;

    public Object tag;

    public Object extra;

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public void decode(byte[] data) {
    }
}
