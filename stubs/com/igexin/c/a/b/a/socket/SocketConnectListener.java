/* Stand-in for the Getui push SDK's internal class (com.igexin.c.a.b.a.socket.SocketConnectListener), which no registry serves. */
package com.igexin.c.a.b.a.socket;

public class SocketConnectListener {
}
