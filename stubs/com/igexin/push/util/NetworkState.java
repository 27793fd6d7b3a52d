/* Stand-in for the Getui push SDK's internal class (com.igexin.push.util.NetworkState), which no registry serves. */
package com.igexin.push.util;

public class NetworkState {

    public static boolean isAvailable() {
        return false;
    }
}
