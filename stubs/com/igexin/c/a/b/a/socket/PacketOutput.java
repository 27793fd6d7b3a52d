/* Stand-in for the Getui push SDK's internal class (com.igexin.c.a.b.a.socket.PacketOutput), which no registry serves. */
package com.igexin.c.a.b.a.socket;

public class PacketOutput {

    public Object stream;

    public PacketOutput(java.io.OutputStream p0) {
    }

    public PacketOutput() {
    }
}
