package com.cmic.sso.sdk;

/**
 * Stand-in for China Mobile's login SDK's constants (the SDK is not served): the keys under which a request keeps
 * its cipher key and vector.
 */
public final class SdkConstants {
    private SdkConstants() {
    }

    public static final class CryptoKeys {
        public static final String KEY = "cipherKey";
        public static final String IV = "cipherIv";

        private CryptoKeys() {
        }
    }
}
