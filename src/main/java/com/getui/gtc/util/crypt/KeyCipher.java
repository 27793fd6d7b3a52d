/*
 * Encrypts byte arrays with a caller-supplied key through CryptTools, with the algorithm and
 * transformation taken from decoded strings and a null third argument. The String overload turns
 * the key into bytes with the default charset and delegates to encryptWithKey, which checks the
 * key and the data before encrypting.
 */
package com.getui.gtc.util.crypt;

import com.getui.gtc.base.crypt.CryptTools;

import app.text.StringDecoder;

import javax.crypto.SecretKey;

/**
 * 基于密钥的加密实现
 */
public final class KeyCipher {
	
	public static byte[] encrypt(byte[] srcData, String key) {
		
		return encryptWithKey(srcData, key.getBytes());
	}
	
	public static byte[] encryptWithKey(byte[] srcData, byte[] key) {

		// key must be 1..256 bytes long with at most three bytes of value 14
		int length = key.length;
		boolean valid = false;
		if (length > 0 && length <= 256) {
			int count = 0;
			valid = true;
			for (int i = 0; i < length; i++) {
				// The counter only moves on bytes equal to 14, so keys with up to three such bytes
				// pass and a fourth one fails.
				if ((key[i] & 0xff) == 14 && ++count > 3) {
					valid = false;
					break;
				}
			}
		}

		if (!valid) {
			throw new IllegalArgumentException(StringDecoder.decodeString(""));
		}

		// Empty data is rejected here; a null srcData fails with NullPointerException on this
		// line.
		if (srcData.length <= 0) {
			throw new IllegalArgumentException(StringDecoder.decodeString(""));
		}

		SecretKey k = CryptTools.wrapperKey(StringDecoder.decodeString(""), key);

		try {
			
			return CryptTools.encrypt(StringDecoder.decodeString(""), k, null, srcData);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
