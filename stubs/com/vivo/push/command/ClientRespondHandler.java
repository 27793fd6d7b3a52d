/* Stand-in for VENDOR (com.vivo.push.command.ClientRespondHandler), which no registry serves. */
package com.vivo.push.command;

public class ClientRespondHandler {

    public ClientRespondHandler(com.vivo.push.Message2 p0) {
    }

    public ClientRespondHandler() {
    }
}
