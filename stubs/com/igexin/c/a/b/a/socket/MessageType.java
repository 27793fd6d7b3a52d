/* Stand-in for the Getui push SDK's connection message kinds (com.igexin.c.a.b.a.socket.MessageType), which no registry serves: one number each, from 1. */
package com.igexin.c.a.b.a.socket;

public final class MessageType {
    public static final int CONNECTED = 1;
    public static final int CONNECT = 2;
    public static final int PAUSE = 3;
    public static final int PROCESS = 4;
    public static final int RESET = 5;
    public static final int HEARTBEAT = 6;
    public static final int RESUME = 7;
    public static final int TYPE_START = 8;
    public static final int TYPE_CHECK_CONNECTION = 9;
    public static final int TYPE_SEND_FEEDBACK = 10;
    public static final int TYPE_RECEIVE_SOCKET = 11;
    public static final int TYPE_CLOSE = 12;
    public static final int TYPE_STOP = 13;
    public static final int TYPE_RETRY = 14;
    public static final int TYPE_HEARTBEAT = 15;
    private static final int[] VALUES = {CONNECTED, CONNECT, PAUSE, PROCESS, RESET, HEARTBEAT, RESUME, TYPE_START,
            TYPE_CHECK_CONNECTION, TYPE_SEND_FEEDBACK, TYPE_RECEIVE_SOCKET, TYPE_CLOSE, TYPE_STOP, TYPE_RETRY, TYPE_HEARTBEAT};

    private MessageType() {
    }

    public static int[] copyValues() {
        return VALUES.clone();
    }
}
