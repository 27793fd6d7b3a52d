/*
 * Stand-in for the Getui GTC base's local encryption (com.getui.gtc.base.crypt.SecureCryptTools), which no registry
 * serves: AES under a key that is made once per install and kept in the app's private preferences.
 */
package com.getui.gtc.base.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureCryptTools {
    private static final String PREFS = "com.getui.gtc.base.crypt";
    private static final String KEY = "key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureCryptTools INSTANCE = new SecureCryptTools();
    private SecretKeySpec key;

    public static SecureCryptTools getInstance() {
        return INSTANCE;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = CryptTools.encrypt(TRANSFORMATION, key(), new IvParameterSpec(iv), data);
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return CryptTools.decrypt(TRANSFORMATION, key(), new IvParameterSpec(data, 0, 16),
                Arrays.copyOfRange(data, 16, data.length));
    }

    private synchronized SecretKeySpec key() {
        if (key == null) {
            SharedPreferences prefs = GtcProvider.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY, null);
            byte[] raw;
            if (stored == null) {
                raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                prefs.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
            } else {
                raw = Base64.decode(stored, Base64.NO_WRAP);
            }
            key = new SecretKeySpec(raw, "AES");
        }
        return key;
    }
}
