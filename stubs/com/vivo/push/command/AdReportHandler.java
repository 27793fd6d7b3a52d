/* Stand-in for VENDOR (com.vivo.push.command.AdReportHandler), which no registry serves. */
package com.vivo.push.command;

public class AdReportHandler {

    public AdReportHandler(com.vivo.push.Message2 p0) {
    }

    public AdReportHandler() {
    }
}
