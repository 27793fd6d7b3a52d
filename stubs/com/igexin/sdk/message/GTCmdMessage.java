/*
 * Stand-in for the Getui push SDK's command result message (com.igexin.sdk.message.GTCmdMessage), which no registry
 * serves; the app reads nothing from it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    public GTCmdMessage(String appid, String taskId, String messageId, String pkgName, String clientId) {
        super(appid, taskId, messageId, pkgName, clientId);
    }
}
