/*
 * Static SDK-wide values: a header string decoded once at class load, a drawing scale that starts
 * at 1, and a settings instance that stays null until assigned elsewhere.
 */
package app.map.core;

import app.text.StringDecoder;

/**
 * Values the map SDK sets once and reads in many places: the version label sent in request headers, the
 * display scale its bitmaps are drawn at (set from the screen density), and the shared settings built from them.
 */
public final class HeaderConstants {
    public static String headerValue = StringDecoder.decodeString("");
    public static float scale = 1.0f;
    public static AppSettings instance;

    private HeaderConstants() {
    }
}
