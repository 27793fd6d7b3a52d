/* Stand-in for VENDOR (com.vivo.push.command.DetectClientHandler), which no registry serves. */
package com.vivo.push.command;

public class DetectClientHandler {

    public DetectClientHandler(com.vivo.push.Message2 p0) {
    }

    public DetectClientHandler() {
    }
}
