/*
 * Stand-in for the Getui GTC device-info module's key cipher (com.getui.gtc.dim.util.ByteCipher), which no registry
 * serves: it would reveal hidden key names, and hidden strings stay hidden, so it hands back what it is given.
 */
package com.getui.gtc.dim.util;

public final class ByteCipher {
    private ByteCipher() {
    }

    public static byte[] transform(byte[] data) {
        return data;
    }
}
