/* Stand-in for the vivo push SDK's internal class (com.vivo.push.PushCommand), which no registry serves. */
package com.vivo.push;

public class PushCommand extends CommandMessage {
}
