/* Stand-in for VENDOR (com.vivo.push.PacketSerializer), which no registry serves. */
package com.vivo.push;

public class PacketSerializer {

    public String getString(String p0) {
        return null;
    }

    public int getInt(String p0, int p1) {
        return 0;
    }

    public void put(String p0, String p1) {
    }

    public void put(String p0, int p1) {
    }

    public long getLong(String p0, long p1) {
        return 0;
    }

    public void put(String p0, long p1) {
    }

    public void put(String p0, java.io.Serializable p1) {
    }

    public java.util.ArrayList<String> getList(String p0) {
        return null;
    }

    public java.util.ArrayList<String> getStringList(String p0) {
        return null;
    }

    public void put(String p0, java.util.ArrayList<java.lang.String> p1) {
    }

    public Object get(String p0, int p1) {
        return null;
    }

    public boolean getPayload() {
        return false;
    }

    public void put(String p0, java.util.HashMap<java.lang.String,java.lang.String> p1) {
    }

    public Object getObject(String p0) {
        return null;
    }

    public Object get(String p0, long p1) {
        return null;
    }

    public Object getBoolean(String p0) {
        return null;
    }

    public void put(String p0, boolean p1) {
    }

    public Object getBytes(String p0) {
        return null;
    }

    public void put(String p0, byte[] p1) {
    }

    public PacketSerializer(boolean p0, String p1, android.os.Bundle p2) {
    }

    public PacketSerializer() {
    }
}
