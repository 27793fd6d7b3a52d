/* Stand-in for the Getui push SDK's internal class (com.igexin.push.protocol.Packet), which no registry serves. */
package com.igexin.push.protocol;

public class Packet {

    public int length;

    public Object type;

    public byte[] payload;
}
