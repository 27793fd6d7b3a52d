/* Stand-in for the vivo push SDK's internal class (com.vivo.push.CommandMessage), which no registry serves. */
package com.vivo.push;

public class CommandMessage {
}
