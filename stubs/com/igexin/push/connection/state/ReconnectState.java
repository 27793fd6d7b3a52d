/* Stand-in for the Getui push SDK's internal class (com.igexin.push.connection.state.ReconnectState), which no registry serves. */
package com.igexin.push.connection.state;

public class ReconnectState {

    public static Object attempts;
}
