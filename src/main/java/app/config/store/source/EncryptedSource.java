/*
 * Reads configuration strings from app resources through ResourceSource and, when key material is
 * present, treats them as hex-encoded ciphertext to decrypt. The constructor looks up four hex
 * parts and derives a key with AppUtils.deriveAesKey; if any part is missing, decryption is turned
 * off and lookups return the raw resource values. Successfully decrypted values are cached per
 * name under lock, so a name is decrypted again only after a failure.
 */
package app.config.store.source;

import android.content.Context;

import app.text.StringDecoder;
import app.util2.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密值源类
 * <p>
 * 从资源文件中读取并解密配置值。
 * 继承自ResourceSource并实现解密功能。
 * 
 */
public class EncryptedSource extends ResourceSource {

    /**
     * 解密密钥
     */
    public SecretKey key;

    /**
     * 用于同步的锁对象
     */
    public final Object lock = new Object();
    
    /**
     * 缓存解密值的映射（在 lock 下访问）
     */
    public final Map<String, String> cache = new HashMap<>();
    
    /**
     * 是否启用加密读取
     */
    public boolean enabled = true;

    /**
     * 构造函数
     * 
     * @param context   上下文
     * @param packageName 包名
     */
    public EncryptedSource(Context context, String packageName) {
        super(context, packageName);

        try {
            // 从资源中读取四个密钥组成部分，缺少任一部分则不解密
            String encryptedKeyPart = super.lookup(StringDecoder.decodeString(""), null);
            String saltKeyPart = super.lookup(StringDecoder.decodeString(""), null);
            String IVKeyPart = super.lookup(StringDecoder.decodeString(""), null);
            String keyPart = super.lookup(StringDecoder.decodeString(""), null);

            // One missing part disables decryption for this instance, and lookup then returns the
            // plain resource value instead of failing.
            if (encryptedKeyPart == null || saltKeyPart == null || IVKeyPart == null || keyPart == null) {
                enabled = false;
            } else {
                // Each part is hex text, so HexCodec.decode throws IllegalArgumentException on an
                // odd length or a non-hex character; the catch below does not cover that
                // exception, so it leaves the constructor.
                key = AppUtils.deriveAesKey(HexCodec.decode(encryptedKeyPart),
                        HexCodec.decode(saltKeyPart),
                        HexCodec.decode(IVKeyPart),
                        HexCodec.decode(keyPart));
            }

        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            // After a derivation failure, enabled stays true while key is null, so every later
            // lookup returns its default.
            key = null;
        }
    }

    /**
     * 查找配置值
     * 
     * @param name         名称
     * @param defaultValue 默认值
     * @return 查找值
     */
    @Override
    public String lookup(String name, String defaultValue) {
        // In plain mode the resource value wins over the default; defaultValue is returned only
        // when the resource lookup gives null.
        if (!enabled) {
            String value = super.lookup(name, null);
            return value != null ? value : defaultValue;
        }

        // Being enabled with no key means key derivation failed, so nothing can be decrypted and
        // the default is returned.
        if (key == null) {
            StringDecoder.decodeString("");
            StringDecoder.decodeString("");
            return defaultValue;
        }

        // The lock covers both the cache and the decryption, so concurrent lookups are serialized,
        // even for different names.
        synchronized (lock) {
            // Null is never stored in the cache, so null here means the name has not been
            // decrypted yet.
            String value = cache.get(name);
            if (value != null) {
                return value;
            }

            value = super.lookup(name, null);
            if (value == null) {
                return defaultValue;
            }

            try {
                // The resource text is decoded from hex, decrypted and turned into a String with a
                // charset from StringDecoder; a non-hex value makes HexCodec.decode throw
                // IllegalArgumentException, which the catch below does not handle.
                value = new String(decrypt(key, HexCodec.decode(value)), StringDecoder.decodeString(""));
                cache.put(name, value);

                return value;
            } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                StringDecoder.decodeString("");
                StringDecoder.decodeString("");
            }

            // Failed decryptions are not cached, so the same name is tried again on the next call.
            return defaultValue;
        }
    }

    /**
     * 解密数据
     * <p>
     * 数据第 1 至 16 字节为 IV，其后为密文。
     * 
     * @param key   密钥
     * @param bytes 数据字节数组
     * @return 解密后的字节数组
     * @throws GeneralSecurityException 安全异常
     */
    public static byte[] decrypt(SecretKey key, byte[] bytes) throws GeneralSecurityException {
        if (key == null) {
            throw new NullPointerException(StringDecoder.decodeString(""));
        }

        // Byte 0 is skipped, bytes 1 to 16 are the IV, and the ciphertext runs from byte 17 to the
        // end. For a 49-byte input, doFinal gets offset 17 and length 49 - 16 - 1 = 32.
        int ivSize = 16;
        byte[] iv = Arrays.copyOfRange(bytes, 1, 1 + ivSize);
        
        Cipher decryptCipher = Cipher.getInstance(StringDecoder.decodeString(""));

        decryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return decryptCipher.doFinal(bytes, iv.length + 1, bytes.length - iv.length - 1);
    }

    /**
     * 转换为字符串
     * 
     * @return 字符串表示
     */
    @Override
    public String toString() {
        // The text shows only the key's hash code and the enabled flag; a null key prints 0
        // through Objects.hashCode.
        StringBuilder buf = new StringBuilder();
        buf.append(StringDecoder.decodeString(""))
                .append(Objects.hashCode(this.key))
                .append(StringDecoder.decodeString(""))
                .append(this.enabled)
                .append('}');
        return buf.toString();
    }
}
