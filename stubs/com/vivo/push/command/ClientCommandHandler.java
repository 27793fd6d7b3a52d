/* Stand-in for VENDOR (com.vivo.push.command.ClientCommandHandler), which no registry serves. */
package com.vivo.push.command;

public class ClientCommandHandler {

    public ClientCommandHandler(com.vivo.push.Message2 p0) {
    }

    public ClientCommandHandler() {
    }
}
