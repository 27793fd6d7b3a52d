/*
 * Builds a fixed string table when constructed, decoding each key and value through StringDecoder
 * and storing them as ordinary HashMap entries that callers then read like any map.
 */
package com.getui.gtc.dim.sync;

import app.text.StringDecoder;

import java.util.HashMap;

public final class ConfigMapPrimary extends HashMap<String, String> {

    /**
     * Entries go in one after another, so if two decoded keys are equal, the later put replaces
     * the earlier value and the map ends up with fewer entries than calls.
     */
    public ConfigMapPrimary() {
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }
}
