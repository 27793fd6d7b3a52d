/*
 * Fields only: WebDialog entries by key and characters.
 */
package app.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ Connect SDK's page registry (the SDK is not served): the login pages handed to the QQ app, by
 * id, and the characters their random tokens are made of.
 */
public class ByteCodec {
    public static ByteCodec instance;
    public static int counter = 0;

    public final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public final Map<String, Entry> entries = new HashMap<>();

    public static class Entry {
        public WebDialog dialog;
    }
}
