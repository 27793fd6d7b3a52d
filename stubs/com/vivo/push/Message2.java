/* Stand-in for the vivo push SDK's internal class (com.vivo.push.Message2), which no registry serves. */
package com.vivo.push;

public class Message2 extends PushCommand {

    public int getCommand() {
        return 0;
    }

    public String getPackageName() {
        return null;
    }

    public void setPackageName(String p0) {
    }

    public void fillIntent(android.content.Intent p0) {
    }

    public boolean isSystemCall() {
        return false;
    }

    public void attachPacket(com.vivo.push.PacketSerializer p0) {
    }

    public void writeIntent(android.content.Intent p0) {
    }

    public Message2(int p0) {
    }

    public void write(com.vivo.push.PacketSerializer serializer) {
    }

    public void read(com.vivo.push.PacketSerializer serializer) {
    }

    public boolean isReliable() {
        return false;
    }

    public Message2() {
    }
}
