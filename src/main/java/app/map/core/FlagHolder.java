/*
 * Holds one mutable boolean flag, false until set.
 */
package app.map.core;

public final class FlagHolder {
    public boolean enabled;
}
