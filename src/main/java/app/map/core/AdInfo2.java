package app.map.core;

import app.text.StringDecoder;

/**
 * The shared part of the map's vertex shaders (hidden, as the program's own strings are).
 */
public final class AdInfo2 {
    public static final String name = StringDecoder.decodeString("");

    private AdInfo2() {
    }
}
