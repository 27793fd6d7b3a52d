/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.dispatch.PacketHandler), which no registry serves. */
package com.igexin.push.core.dispatch;

public class PacketHandler {

    public void handle(com.igexin.push.protocol.BasePacket p0) {
    }
}
