/*
 * Encrypts and decrypts strings with a random symmetric key. That key is kept in SharedPreferences
 * only in wrapped form, encrypted with the public half of a key pair held in a KeyStore. The
 * constructor creates the key pair and the wrapped key when the alias is missing, and getSecretKey
 * unwraps the key again on every encrypt or decrypt. Ciphertext carries its own random IV as a
 * prefix, and decrypt also accepts unprefixed data by using the stored IV.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import app.logging.Logger2;
import app.text.StringDecoder;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class SecureStorage {

    public KeyStore keyStore;
    public SharedPreferences prefs;

    /**
     * Exceptions are only logged. A failed setup leaves keyStore or prefs null, and later encrypt
     * and decrypt calls then log and return an empty string.
     */
    public SecureStorage(Context context) {
        try {
            this.prefs = context.getSharedPreferences(StringDecoder.decodeString(""), Context.MODE_PRIVATE);
            this.keyStore = KeyStore.getInstance(StringDecoder.decodeString(""));
            // The KeyStore must be loaded before it can be queried.
            this.keyStore.load(null);
            if (!this.keyStore.containsAlias(StringDecoder.decodeString(""))){
                this.prefs.edit().putString(StringDecoder.decodeString(""), "").apply();
                // The key pair must exist before storeWrappedKey runs, because that method reads
                // its public key back from keyStore by alias.
                createKeyPair(context);
                storeWrappedKey();
            }
        } catch (Exception e) {
            Logger2.getInstance().log(2, StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
    }

    /**
     * Generates 16 random key bytes and 12 seed bytes and saves the seed in Base64 as the stored
     * IV. It then saves the key bytes encrypted with the key pair's public key; the raw key bytes
     * are never saved.
     */
    public final void storeWrappedKey() throws Exception {
        byte[] secretKeyBytes = new byte[16];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(secretKeyBytes);
        String iv = Base64.encodeToString(sr.generateSeed(12), Base64.DEFAULT);
        // apply updates the in-memory preferences at once, so getIv and getSecretKey see the new
        // values immediately.
        this.prefs.edit().putString(StringDecoder.decodeString(""), iv).apply();
        PublicKey publicKey = this.keyStore.getCertificate(StringDecoder.decodeString("")).getPublicKey();
        Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        String wrappedKey = Base64.encodeToString(cipher.doFinal(secretKeyBytes), Base64.DEFAULT);
        this.prefs.edit().putString(StringDecoder.decodeString(""), wrappedKey).apply();
    }

    /**
     * Returns Base64 of the IV followed by the cipher output. The IV is fresh random bytes of the
     * stored IV's length, so 12 IV bytes plus 21 cipher bytes give 33 bytes before encoding. Both
     * sides use the platform default charset.
     */
    public String encrypt(String input) {
        try {
            Cipher cipher =  Cipher.getInstance(StringDecoder.decodeString(""));
            byte[] ivBytes = new byte[getIv().length];
            new SecureRandom().nextBytes(ivBytes);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec skey = getSecretKey();
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
            byte[] body = cipher.doFinal(input.getBytes());
            byte[] out = new byte[ivBytes.length + body.length];
            System.arraycopy(ivBytes, 0, out, 0, ivBytes.length);
            System.arraycopy(body, 0, out, ivBytes.length, body.length);
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return "";
    }

    /**
     * First tries the IV-prefixed layout that encrypt produces. If that throws a
     * GeneralSecurityException, or the input is not longer than the stored IV, it decrypts the
     * whole input with the stored IV instead.
     */
    public String decrypt(String encrypted) {
        try {
            byte[] enc = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            SecretKeySpec skey = getSecretKey();
            byte[] storedIv = getIv();
            int ivLength = storedIv.length;
            if (ivLength > 0 && enc.length > ivLength) {
                try {
                    cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(enc, 0, ivLength));
                    return new String(cipher.doFinal(enc, ivLength, enc.length - ivLength));
                } catch (GeneralSecurityException e) {
                    // Gets a fresh Cipher, so the fallback does not start from the state of the
                    // failed attempt.
                    cipher = Cipher.getInstance(StringDecoder.decodeString(""));
                }
            }
            IvParameterSpec iv = new IvParameterSpec(storedIv);
            cipher.init(Cipher.DECRYPT_MODE, skey, iv);
            return new String(cipher.doFinal(enc));
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
        return "";
    }

    /**
     * The decoded length also sets the IV length that encrypt and decrypt use.
     */
    public final byte[] getIv() {
        return Base64.decode(this.prefs.getString(StringDecoder.decodeString(""), ""), Base64.DEFAULT);
    }

    /**
     * From API 23 the key pair is described with KeyGenParameterSpec for encryption and
     * decryption. Older versions use KeyPairGeneratorSpec, which needs a subject, a serial number
     * and a validity window of thirty years from now. The returned pair is discarded, and callers
     * find it in keyStore by alias.
     */
    public final void createKeyPair(Context context) throws Exception {
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            generator.initialize(new KeyGenParameterSpec.Builder(
                    StringDecoder.decodeString(""),
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setDigests(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""))
                    .setEncryptionPaddings(StringDecoder.decodeString(""))
                    .build());
            generator.generateKeyPair();
        } else {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            endDate.add(Calendar.YEAR, 30);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(StringDecoder.decodeString(""))
                    .setSubject(new X500Principal(StringDecoder.decodeString("")))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(startDate.getTime())
                    .setEndDate(endDate.getTime())
                    .build();
            generator.initialize(spec);
            generator.generateKeyPair();
        }
    }

    /**
     * Unwraps the stored key with the private key from keyStore on every call; getKey is given a
     * null password.
     */
    public final SecretKeySpec getSecretKey() throws Exception{
        String wrappedKey = this.prefs.getString(StringDecoder.decodeString(""), "");
        PrivateKey privateKey = (PrivateKey) this.keyStore.getKey(StringDecoder.decodeString(""), null);
        Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decodedKey = cipher.doFinal(Base64.decode(wrappedKey, Base64.DEFAULT));
        return new SecretKeySpec(decodedKey, StringDecoder.decodeString(""));
    }

}
