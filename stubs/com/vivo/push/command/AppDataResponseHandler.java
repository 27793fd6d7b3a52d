/* Stand-in for VENDOR (com.vivo.push.command.AppDataResponseHandler), which no registry serves. */
package com.vivo.push.command;

public class AppDataResponseHandler {

    public AppDataResponseHandler(com.vivo.push.Message2 p0) {
    }

    public AppDataResponseHandler() {
    }
}
