/*
 * Encrypts a string with a symmetric cipher keyed directly by the password string's bytes and a
 * caller-supplied IV, and returns the ciphertext as Base64 text, or logs the failure and returns
 * null when any step throws.
 */
package app.support;

import android.util.Base64;

import app.logging.Logger2;
import app.text.StringDecoder;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
	public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
	     '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'}; 
	
    /**
     * The key and plaintext bytes come from the platform default charset. If the key length is not
     * one the cipher algorithm accepts, init throws and the method returns null.
     */
    public static String encrypt(String msg, String pass, byte[] iv) {
        try {
            //创建AlgorithmParameterSpec对象
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
            //创建SecretKey对象
            SecretKey key = new SecretKeySpec(pass.getBytes(), StringDecoder.decode(""));
            //取得Cipher实例
            Cipher c = Cipher.getInstance(StringDecoder.decode(""));
            //使用AlgorithmParameterSpec和SecretKey初始化Cipher
            c.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            //对PlainText进行真正的加密工作
            byte[] b = c.doFinal(msg.getBytes());
            // Base64.DEFAULT inserts line breaks and a trailing newline, so the returned text can
            // span several lines.
            String s = Base64.encodeToString(b, Base64.DEFAULT);
            return s;
        } catch(Exception e) {
        	Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        
        return null;
    }
}
