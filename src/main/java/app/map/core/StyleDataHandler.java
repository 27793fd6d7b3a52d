/*
 * Adds onStyleUpdate to the style loader callback; it receives the raw style bytes and their type.
 */
package app.map.core;

/**
 * Takes the bytes of a custom map style as they arrive (from the cache first, then from the server).
 */
public interface StyleDataHandler extends MapStyleLoader.StyleCallback {
    void onStyleUpdate(byte[] data, int styleType);
}
