/*
 * A pair of a text and a value; implementers supply both.
 */
package app.map.core;

/**
 * An item that the map engine lists for the SDK's extra interfaces: its text and its value.
 */
public interface OverlayItem {
    String getText();

    Object getValue();
}
