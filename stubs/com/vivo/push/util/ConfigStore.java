/* Stand-in for VENDOR (com.vivo.push.util.ConfigStore), which no registry serves. */
package com.vivo.push.util;

public class ConfigStore {

    public static Object getInstance(android.content.Context p0) {
        return null;
    }
}
