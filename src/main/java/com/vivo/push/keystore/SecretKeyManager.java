/*
 * Holds one symmetric key in a platform key store, loading it by a fixed alias when present and
 * generating it otherwise. The constructor opens the key store and then resolves the key once,
 * caching it in secretKey so later lookups return the cached key. Failures are logged and leave
 * the field null.
 */
package com.vivo.push.keystore;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class SecretKeyManager implements KeyManager {
    public KeyStore keyStore;
    public SecretKey secretKey;

    public SecretKeyManager() {
        // The key store must be loaded before getOrCreateKey checks for the alias.
        initKeyStore();
        getOrCreateKey();
    }

    private void initKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(StringDecoder.decodeString(""));
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
        }
    }

    /**
     * Tries the cached key, then the stored one, then a newly generated one; the result is cached
     * only when no exception occurs.
     */
    private SecretKey getOrCreateKey() {
        SecretKey key;
        try {
            if (this.secretKey != null) {
                return this.secretKey;
            }
            if (hasKey()) {
                key = loadKey();
            } else {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // Below API 23 the generator gets no spec, so the provider's defaults decide the
                // key.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Purpose 3 combines PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2); the key is
                    // 256 bits.
                    keyGenerator.init(new KeyGenParameterSpec.Builder(StringDecoder.decodeString(""), 3).setBlockModes(new String[]{StringDecoder.decodeString("")}).setEncryptionPaddings(new String[]{StringDecoder.decodeString("")}).setKeySize(256).build());
                }
                key = keyGenerator.generateKey();
            }
            this.secretKey = key;
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
            return null;
        }
    }

    private boolean hasKey() {
        try {
            if (this.keyStore == null) {
                initKeyStore();
            }
            return this.keyStore.containsAlias(StringDecoder.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
            return false;
        }
    }

    /**
     * A missing entry makes getEntry return null and the call throw, and an entry of another kind
     * fails the cast; both cases return null.
     */
    private SecretKey loadKey() {
        try {
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(StringDecoder.decodeString(""), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
            return null;
        }
    }
}
