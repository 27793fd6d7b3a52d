/*
 * Wraps an input stream so that reading from it yields data decrypted with a symmetric key. The
 * cipher transformation and key algorithm come from two decoded constants.
 */
package app.device;

import android.annotation.SuppressLint;

import app.text.StringDecoder;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("GetInstance")
public class CipherStreams {

    public static final String CIPHER_TRANSFORM = StringDecoder.decodeString("");
    public static final String KEY_ALGORITHM = StringDecoder.decodeString("");

    public static InputStream decryptStream(String key, InputStream in) throws Exception {
        final Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORM);
        // Mode 2 is Cipher.DECRYPT_MODE. The key bytes come from String.getBytes(), which uses the
        // platform default charset.
        cipher.init(2, new SecretKeySpec(key.getBytes(), KEY_ALGORITHM));
        return new CipherInputStream(in, cipher);
    }
}
