/* Stand-in for VENDOR (com.vivo.push.CommandMessage), which no registry serves. */
package com.vivo.push;

public class CommandMessage {
}
