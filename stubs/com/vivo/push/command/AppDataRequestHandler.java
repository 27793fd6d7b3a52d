/* Stand-in for VENDOR (com.vivo.push.command.AppDataRequestHandler), which no registry serves. */
package com.vivo.push.command;

public class AppDataRequestHandler {

    public AppDataRequestHandler(com.vivo.push.Message2 p0) {
    }

    public AppDataRequestHandler() {
    }
}
