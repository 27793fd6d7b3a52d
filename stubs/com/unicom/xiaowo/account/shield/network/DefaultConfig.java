package com.unicom.xiaowo.account.shield.network;

/**
 * Stand-in for China Unicom's login SDK's bundled plugin (not here): it is empty.
 */
public final class DefaultConfig {
    private DefaultConfig() {
    }

    public static byte[] loadDefault() {
        return new byte[0];
    }
}
