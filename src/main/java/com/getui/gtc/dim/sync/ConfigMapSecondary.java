/*
 * Holds two string entries, each key and value decoded through StringDecoder when the map is
 * constructed.
 */
package com.getui.gtc.dim.sync;

import app.text.StringDecoder;

import java.util.HashMap;

public final class ConfigMapSecondary extends HashMap<String, String> {

    public ConfigMapSecondary() {
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }
}
