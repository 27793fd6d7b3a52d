/*
 * Stand-in for the map SDK's core exception (an obfuscated class of the SDK, which is not served): a checked
 * exception with its message, the parts the SDK's error reports read and an error code.
 */
package com.amap.api.mapcore.util;

public class gi extends Exception {
    private final String message;
    private int code = -1;

    public gi(String message) {
        super(message);
        this.message = message;
    }

    public gi(String message, int code) {
        this(message);
        this.code = code;
    }

    /** The message. */
    public String a() {
        return message;
    }

    /** The exception type reported with it. */
    public String b() {
        return getClass().getSimpleName();
    }

    /** The message as reported. */
    public String c() {
        return message;
    }

    /** The level reported with it. */
    public String d() {
        return String.valueOf(code);
    }

    /** The detail reported with it. */
    public String e() {
        return message;
    }

    /** The error code (-1 when none was given). */
    public int f() {
        return code;
    }
}
