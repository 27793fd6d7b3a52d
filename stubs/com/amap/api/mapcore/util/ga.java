/*
 * Stand-in for the map SDK's request exception (an obfuscated class of the SDK, which is not served).
 */
package com.amap.api.mapcore.util;

public class ga extends Exception {
    private final String message;

    public ga(String message) {
        super(message);
        this.message = message;
    }

    /** The message. */
    public String a() {
        return message;
    }
}
