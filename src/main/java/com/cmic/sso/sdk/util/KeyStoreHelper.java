/*
 * Keeps a locally generated secret key wrapped by an Android KeyStore key and uses it to encrypt
 * and decrypt strings. createKey makes the KeyStore key: a KeyGenerator key on API 23 and up, or
 * an RSA-style key pair through KeyPairGeneratorSpec below that. ensureKey checks for the key and
 * can create it. getOrCreateSecretKey creates random secret bytes and an IV on first use, wraps
 * the secret with the KeyStore key and saves both in PrefsStore; later calls unwrap them. encrypt
 * and decrypt pass the unwrapped key and the static iv, which getOrCreateSecretKey sets, to
 * AesCipher.
 */
package com.cmic.sso.sdk.util;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import app.text.StringDecoder;

public class KeyStoreHelper {
    // IV used with the AES key that is kept (wrapped) in the preferences
    public static byte[] iv;

    public static String encrypt(Context context, String plainText) {
        clearKeyData();
        byte[] secretKey;
        // getOrCreateSecretKey also assigns the static iv used on the next line, so it must run
        // first. A null key means none could be loaded or created.
        if ((secretKey = getOrCreateSecretKey(context)) != null) {
            return AesCipher.encrypt(secretKey, plainText, iv);
        } else {
            clearKeyData();
            return null;
        }
    }

    /**
     * Removes a single PrefsStore entry whose key name is decoded at runtime.
     */
    public static void clearKeyData() {
        PrefsStore.remove2(StringDecoder.decodeString(""));
    }

    public static boolean createKey(Context context) {
        try {
            // KeyGenParameterSpec and symmetric keys in AndroidKeyStore exist only from API 23.
            // Older devices take the key-pair branch.
            if (Build.VERSION.SDK_INT >= 23) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                KeyGenParameterSpec spec = (new KeyGenParameterSpec.Builder(StringDecoder.decodeString(""), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT))
                        .setDigests(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                        .setBlockModes(StringDecoder.decodeString(""))
                        .setEncryptionPaddings(StringDecoder.decodeString(""))
                        .setRandomizedEncryptionRequired(false)
                        .setKeySize(256).build();

                keyGenerator.init(spec);
                Thread.sleep(1000L);
                keyGenerator.generateKey();
            } else {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // Field 1 is Calendar.YEAR. The self-signed certificate is valid from now until 30
                // years later, with serial number 10.
                end.add(1, 30);
                KeyPairGeneratorSpec spec = (new KeyPairGeneratorSpec.Builder(context)).setAlias(StringDecoder.decodeString("")).setSubject(new X500Principal(StringDecoder.decodeString(""))).setSerialNumber(BigInteger.TEN).setStartDate(start.getTime()).setEndDate(end.getTime()).build();

                KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

                keyPairGenerator.initialize(spec);
                Thread.sleep(1000L);
                keyPairGenerator.generateKeyPair();
            }

            return true;
        } catch (Exception e) {
            // A generation failure is passed to DebugLog and reported as false rather than thrown.
            DebugLog.logError(StringDecoder.decodeString(""), e.getMessage());
            return false;
        }
    }

    /**
     * Returns true when the store already holds a key under the alias. Otherwise it creates one
     * only if createIfMissing is true. A failure while loading the store is printed and treated as
     * no key.
     */
    public static boolean ensureKey(Context context, boolean createIfMissing) {
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder.decodeString(""));
            // load(null) initialises a provider-backed store that needs no stream or password.
            keyStore.load(null);
            if (keyStore.getKey(StringDecoder.decodeString(""), null) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return createIfMissing ? createKey(context) : false;
    }


    public static String getEncryptedKey() {
        // Base64 of the wrapped secret key as saved by getOrCreateSecretKey, or "" before the
        // first wrap.
        return PrefsStore.getString2(StringDecoder.decodeString(""), "");
    }

    public static String getEncryptedIv() {
        // Base64 of the saved IV, or "" when none has been stored.
        return PrefsStore.getString2(StringDecoder.decodeString(""), "");
    }

    public static String decrypt(Context context, String cipherText) {
        // Empty or null ciphertext returns null without touching the key. If the key cannot be
        // obtained, key data is cleared before null is returned.
        if (!TextUtils.isEmpty(cipherText)) {
            byte[] secretKey;
            if ((secretKey = getOrCreateSecretKey(context)) != null) {
                return AesCipher.decrypt(secretKey, cipherText, iv);
            }

            clearKeyData();
        }

        return null;
    }

    /**
     * synchronized so that concurrent first calls cannot each create and save a different secret
     * and iv.
     */
    public static synchronized byte[] getOrCreateSecretKey(Context context) {
        try {
            KeyStore keyStore;
            (keyStore = KeyStore.getInstance(StringDecoder.decodeString(""))).load(null);

            // Passes false, so this method never creates the KeyStore key. It returns null until
            // createKey or ensureKey(context, true) has run.
            if (!ensureKey(context, false)) {
                return null;
            }

            String encryptedKey;
            byte[] secretKey;

            // First use, with no wrapped key saved yet: make new random secret and iv, wrap the
            // secret and save both.
            if (TextUtils.isEmpty(encryptedKey = getEncryptedKey())) {
                secretKey = EncodeUtils.generateRandomBytes();
                iv = EncodeUtils.generateRandomBytes();
                Key storeKey = keyStore.getKey(StringDecoder.decodeString(""), null);
                Cipher cipher;
                // A SecretKey means the API 23+ path, which wraps with the fresh iv. A PrivateKey
                // means the key-pair path, which wraps with the certificate's public key. Any
                // other key type gives null.
                if (storeKey instanceof SecretKey) {
                    DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    (cipher = Cipher.getInstance(StringDecoder.decodeString(""))).init(1, storeKey, new IvParameterSpec(iv));
                } else {
                    if (!(storeKey instanceof PrivateKey)) {
                        return null;
                    }

                    PublicKey publicKey = keyStore.getCertificate(StringDecoder.decodeString("")).getPublicKey();
                    cipher = Cipher.getInstance(StringDecoder.decodeString(""));
                    DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    cipher.init(1, publicKey);
                }

                // The wrapped key and the iv are saved in one putAll, so the unwrap branch always
                // finds them as a pair.
                String wrappedKey = Base64.encodeToString(cipher.doFinal(secretKey), 0);
                String encodedIv = Base64.encodeToString(iv, 0);
                HashMap<String, Object> values = new HashMap<>();
                values.put(StringDecoder.decodeString(""), encodedIv);
                values.put(StringDecoder.decodeString(""), wrappedKey);
                PrefsStore.putAll(values);
            } else {
                Cipher cipher;
                // Restores the static iv from prefs first. The symmetric unwrap uses it, and
                // AesCipher uses it afterwards.
                iv = Base64.decode(getEncryptedIv(), 0);
                byte[] wrappedKey = Base64.decode(encryptedKey, 0);
                Key storeKey;
                if (
                        (storeKey = keyStore
                                .getKey(StringDecoder.decodeString(""), null)) == null) {
                    return null;
                }

                String tag;
                String message;
                if (storeKey instanceof SecretKey) {
                    (cipher = Cipher.getInstance(StringDecoder.decodeString(""))).init(2, storeKey, new IvParameterSpec(iv));
                    tag = StringDecoder.decodeString("");
                    message = StringDecoder.decodeString("");
                } else {
                    if (!(storeKey instanceof PrivateKey)) {
                        return null;
                    }

                    (cipher = Cipher.getInstance(StringDecoder.decodeString(""))).init(2, storeKey);
                    tag = StringDecoder.decodeString("");
                    message = StringDecoder.decodeString("");
                }

                DebugLog.logDebug(tag, message);
                // The unwrapped bytes are the secret key that encrypt and decrypt use.
                secretKey = cipher.doFinal(wrappedKey);

                DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + !TextUtils.isEmpty(Base64.encodeToString(secretKey, 0)));
            }
            return secretKey;
        } catch (Exception e) {
            // Any exception, for example a corrupt wrapped key, gives null. encrypt and decrypt
            // then clear key data.
            e.printStackTrace();
            return null;
        }
    }
}
