/*
 * Manages one asymmetric key pair held in a platform key store under a fixed alias, and uses it to
 * sign strings and check signatures. The constructor loads the key store and creates the pair if
 * the alias is missing. getPrivateKey2 and getPublicKey2 read the entry back and cache the keys in
 * static fields, so every instance in the process shares one key store handle and one pair of
 * cached keys. sign needs a non-null context to reach the private key, while verify works with any
 * public key passed in. Every exception is logged and turned into null or false rather than
 * thrown.
 */
package com.vivo.push.keystore;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.vivo.push.util.LogUtil;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaKeyManager implements SignatureProvider {
    /**
     * Cached after the first successful lookup and shared by all instances; once set, it is
     * returned without touching the key store again.
     */
    public static PrivateKey privateKey;
    public static PublicKey publicKey;
    /**
     * Set by initKeyStore; hasAlias reloads it when null, and the key getters read entries from it
     * only after that check.
     */
    public static KeyStore keyStore;
    /**
     * Certificate subject for generated pairs, set in initKeyStore, so createKeyPair must run
     * after it.
     */
    public static X500Principal subject;
    public Context context;

    public RsaKeyManager(Context context) {
        this.context = context;
        try {
            // The key store and subject must be ready before createKeyPair builds the generation
            // spec.
            initKeyStore();
            createKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
        }
    }

    /**
     * Generates the pair only when the alias is absent; the generator stores it in the key store
     * itself, so the returned KeyPair is not kept. A null context or an existing alias only logs
     * and returns.
     */
    public static void createKeyPair(Context context) {
        try {
            if (context == null) {
                LogUtil.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return;
            }
            if (!hasAlias(StringDecoder.decodeString(""))) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // Field 1 is Calendar.YEAR, so the certificate is valid from now until 999 years
                // later.
                end.add(1, 999);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext()).setAlias(StringDecoder.decodeString("")).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                generator.initialize(spec);
                generator.generateKeyPair();
                return;
            }
            LogUtil.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
        }
    }

    /**
     * Returns the cached private key, or else makes sure the pair exists and reads the private key
     * entry. A null context, an entry of another kind or any exception yields null and leaves the
     * cache empty, so the next call tries again.
     */
    public static PrivateKey getPrivateKey2(Context context) {
        KeyStore.Entry entry;
        try {
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                LogUtil.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return null;
            }
            if (!hasAlias(StringDecoder.decodeString(""))) {
                createKeyPair(context);
            }
            entry = keyStore.getEntry(StringDecoder.decodeString(""), null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
        }
        return null;
    }

    /**
     * If load throws, keyStore is already assigned but not loaded, and subject keeps its earlier
     * value.
     */
    public static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder.decodeString(""));
            keyStore.load(null);
            subject = new X500Principal(StringDecoder.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
        }
    }

    /**
     * An empty or null alias is answered false without touching the key store; a key store error
     * is logged and also reported as false, which leads callers to create the pair.
     */
    public static boolean hasAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
            return false;
        }
    }

    @Override
    public final String sign(String str) {
        try {
            // Empty input or an unavailable private key yields null; because getPrivateKey2
            // caches, the call below returns the same key.
            if (!(TextUtils.isEmpty(str) || getPrivateKey2(this.context) == null)) {
                byte[] bytes = str.getBytes(StringDecoder.decodeString(""));
                PrivateKey privateKey = getPrivateKey2(this.context);
                Signature signature = Signature.getInstance(StringDecoder.decodeString(""));
                signature.initSign(privateKey);
                signature.update(bytes);
                // Flag 2 is Base64.NO_WRAP, so the result is one line with no line breaks.
                String encode = Base64.encodeToString(signature.sign(), 2);
                // Logs the input's hashCode next to the signature, not the input text.
                LogUtil.debug(StringDecoder.decodeString(""), str.hashCode() + StringDecoder.decodeString("") + encode);
                return encode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
        }
        return null;
    }

    @Override
    public final PublicKey getPublicKey2() {
        KeyStore.Entry entry;
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!hasAlias(StringDecoder.decodeString(""))) {
                createKeyPair(this.context);
            }
            entry = keyStore.getEntry(StringDecoder.decodeString(""), null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
        }
        return null;
    }

    @Override
    public final boolean verify(byte[] data, PublicKey publicKey, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance(StringDecoder.decodeString(""));
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (Exception e) {
            e.printStackTrace();
            String tag = StringDecoder.decodeString("");
            LogMessages.logError(e, new StringBuilder(StringDecoder.decodeString("")), tag);
            return false;
        }
    }
}
