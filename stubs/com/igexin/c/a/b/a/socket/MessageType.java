/* Stand-in for the Getui push SDK's internal class (com.igexin.c.a.b.a.socket.MessageType), which no registry serves. */
package com.igexin.c.a.b.a.socket;

public class MessageType {

    public static int CONNECTED;

    public static int CONNECT;

    public static int PAUSE;

    public static int PROCESS;

    public static int RESET;

    public static int HEARTBEAT;

    public static int RESUME;

    public static int TYPE_START;

    public static int TYPE_CHECK_CONNECTION;

    public static int TYPE_SEND_FEEDBACK;

    public static int TYPE_RECEIVE_SOCKET;

    public static int TYPE_CLOSE;

    public static int TYPE_STOP;

    public static int TYPE_RETRY;

    public static int TYPE_HEARTBEAT;

    public static Object copyValues() {
        return null;
    }
}
