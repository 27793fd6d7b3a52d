/* Stand-in for a Getui push SDK packet (com.igexin.push.connect.packets.ExtendedCommand), which no registry serves. */
package com.igexin.push.connect.packets;

public class ExtendedCommand extends PushCommandThree {
}
