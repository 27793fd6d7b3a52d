/*
 * Splits one byte array into a 16-byte key and the ciphertext after it, then decrypts that
 * ciphertext with a cipher and IV built from decoded values, returning null if any step fails.
 */
package app.map.core;

import app.text.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    public static final byte[] iv = {};

    static {
        new IvParameterSpec(iv);
    }

    //解密
    public static byte[] decrypt(byte[] rawKeyStart) {
        byte[] result = null;

        try {
            //分割数组，确定key(密钥)和待解密的数据
            byte[] skeyBytes1 = new byte[16];
            // Input shorter than 16 bytes makes this length negative, which throws and is caught
            // below, so null is returned; a 40-byte input gives a 16-byte key and 24 bytes of
            // ciphertext.
            byte[] skeyBytes2 = new byte[rawKeyStart.length - 16];
            System.arraycopy(rawKeyStart, 0, skeyBytes1, 0, 16);
            System.arraycopy(rawKeyStart, 16, skeyBytes2, 0, rawKeyStart.length - 16);

            //得到最终用来解密的key
            SecretKeySpec skeySpec = new SecretKeySpec(skeyBytes1, StringDecoder.decodeString(""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(StringUtil2.decodeDigits()));
            //解密并返回解密后的数据
            result = cipher.doFinal(skeyBytes2);
        } catch (Throwable e) {
            // The logged message ends with the input length.
            Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString("")
                    .concat(String.valueOf(rawKeyStart.length)));
        }
        return result;
    }
}
