/* Stand-in for the Getui push SDK's packet output (com.igexin.c.a.b.a.socket.PacketOutput), which no registry serves: the socket's output stream. */
package com.igexin.c.a.b.a.socket;

import java.io.OutputStream;

public class PacketOutput {
    public OutputStream stream;

    public PacketOutput() {
    }

    public PacketOutput(OutputStream stream) {
        this.stream = stream;
    }
}
