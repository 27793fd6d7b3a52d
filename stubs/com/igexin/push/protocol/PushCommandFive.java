/* Stand-in for a Getui push SDK packet (com.igexin.push.protocol.PushCommandFive), which no registry serves: these packets come from and go to the push servers, which are not rebuilt, so it has no wire form of its own. */
package com.igexin.push.protocol;

public class PushCommandFive extends com.igexin.push.protocol.BasePacket {

    public long sessionId;

    public String clientId;

    public String appId;

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public void decode(byte[] data) {
    }
}
