/*
 * Has no members and a private constructor, so no instance ever exists.
 */
package app.map.core;

/**
 * The lock that the SDK's log writes take, so that one entry is written at a time.
 */
public final class MapSupportStub {

    private MapSupportStub() {
    }
}
