/* Stand-in for VENDOR (com.vivo.push.PushCommand), which no registry serves. */
package com.vivo.push;

public class PushCommand extends CommandMessage {
}
