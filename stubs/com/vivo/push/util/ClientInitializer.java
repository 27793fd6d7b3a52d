/* Stand-in for VENDOR (com.vivo.push.util.ClientInitializer), which no registry serves. */
package com.vivo.push.util;

public class ClientInitializer {

    public static Object getInstance(Object p0) {
        return null;
    }
}
