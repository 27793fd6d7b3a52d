/*
 * Encrypts strings into one encoded text that carries a fresh random 16-byte IV spliced into the
 * ciphertext, and reverses that. encrypt and decrypt take the key as HexCodec-encoded text, while
 * encryptPayload and decryptPayload take raw key bytes and handle the string conversion and the IV
 * splicing. aesEncrypt and aesDecrypt run a javax.crypto Cipher built from the transformation and
 * key algorithm held in the static fields. The failures handled here are logged under logTag and
 * reported as an empty string or an empty array instead of checked exceptions.
 */
package app.crypto.aes;

import android.text.TextUtils;

import app.config.store.source.HexCodec;
import app.logging.Logger2;
import app.crypto.util.RandomUtil;
import app.text.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StringCipher
{
	static
	{
		// Runs once when the class is initialized, and the decoded value is discarded.
		StringDecoder.decodeString("");
	}

	/**
	 * These three names are decoded once at class initialization and shared by every method. Both
	 * cipher methods pass an IvParameterSpec to Cipher.init, so a transformation that rejects an
	 * IV fails there with InvalidAlgorithmParameterException, which is caught and logged.
	 */
	public static final String transformation = StringDecoder.decodeString("");
	public static final String keyAlgorithm = StringDecoder.decodeString("");
	public static final String logTag = StringDecoder.decodeString("");

	/**
	 * Reverses encryptPayload. It splits the text into its IV and ciphertext parts, decodes both
	 * with HexCodec, decrypts with key and builds a string using the decoded charset name. It
	 * returns "" for an empty payload, a null key, a key under 16 bytes, or a payload too short to
	 * split.
	 */
	public static String decryptPayload(String payload, byte[] key)
	{		
		if (TextUtils.isEmpty(payload) || key == null || key.length < 16)
			return "";
		
		// Both helpers read fixed character positions. Input shorter than 48 characters makes
		// substring throw, so the helper returns "" and the check below ends the call; exactly 48
		// characters leaves no ciphertext.
		String ivData = getIVData(payload);
		String encryptedData = getEncryptedData(payload);
		
		if (TextUtils.isEmpty(ivData) || TextUtils.isEmpty(encryptedData))
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return "";
		}

		String result = "";
		// The IV split yields 32 characters, which must decode to at least 16 bytes.
		byte[] rawIV = HexCodec.decode(ivData);
		
		if (TextUtils.isEmpty(encryptedData) || key.length < 16 || rawIV.length < 16)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
		}
		else
		{
			try
			{
				byte[] rawData = HexCodec.decode(encryptedData);
				// aesDecrypt returns an empty array when decryption fails, so a wrong key or a
				// damaged payload ends as an empty string rather than an exception.
				byte[] rawPayload = StringCipher.aesDecrypt(rawData, key, rawIV);

				result = new String(rawPayload, StringDecoder.decodeString(""));
			}
			catch (UnsupportedEncodingException exception)
			{
				Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
			}
		}

		return result;
	}

	/**
	 * The key text must decode to at least 16 bytes; otherwise the call logs and returns "".
	 */
	public static String decrypt(String encData, String encKey)
	{	
		if (TextUtils.isEmpty(encData) || TextUtils.isEmpty(encKey))
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return "";
		}
		
		byte[] rawKey = HexCodec.decode(encKey);
		
		if (rawKey.length >= 16)
		{
			return decryptPayload(encData, rawKey);
		}
		else
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return "";
		}
	}
	
	/**
	 * Mirror of decrypt: it decodes the key text and passes the raw bytes to encryptPayload.
	 */
	public static String encrypt(String payload, String encKey)
	{	
		if (TextUtils.isEmpty(payload) || TextUtils.isEmpty(encKey))
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return "";
		}
		
		byte[] rawKey = HexCodec.decode(encKey);
		
		if (rawKey.length >= 16)
		{
			return encryptPayload(payload, rawKey);
		}
		else
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return "";
		}
	}
	
	/**
	 * Encrypts the payload bytes under a new random IV and encodes the IV and ciphertext with
	 * HexCodec. It then splices the IV text into fixed positions of the ciphertext text. It
	 * returns "" when the input is rejected, when encryption yields no bytes, or when the splice
	 * throws.
	 */
	public static String encryptPayload(String payload, byte[] key)
	{
		if (TextUtils.isEmpty(payload) || key == null || key.length < 16)
		{			
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return "";
		}

		// A new IV on each call means the same payload and key give a different result each time.
		// The IV travels inside the output so that decryptPayload can recover it.
		byte[] rawIV = RandomUtil.randomBytes(16);
		byte[] rawData = new byte[0];
		byte[] rawPayload;
		
		if (TextUtils.isEmpty(payload))
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			rawPayload = rawData;
		}
		else
		{
			try
			{
				rawPayload = payload.getBytes(StringDecoder.decodeString(""));
				rawPayload = StringCipher.aesEncrypt(rawPayload, key, rawIV);
			}
			catch (UnsupportedEncodingException exception)
			{
				Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
				rawPayload = rawData;
			}
		}
		
		// aesEncrypt signals failure with an empty array, so any failed encryption becomes "".
		if (rawPayload == null || rawPayload.length == 0)
			return "";
		
		String encryptedIV = HexCodec.encode(rawIV);
		String encryptedData = HexCodec.encode(rawPayload);
		
		if (TextUtils.isEmpty(encryptedIV) || TextUtils.isEmpty(encryptedData))
			return "";
		
		String result = "";
		
		// Interleave the encoded IV into the encoded ciphertext
		try
		{
			// By position in the result: 0–6 ciphertext, 6–12 IV, 12–16 ciphertext, 16–26 IV,
			// 26–32 ciphertext, then the rest of the IV, then the rest of the ciphertext. For
			// example, ciphertext "AAAAAABBBBCCCCCCDD" and IV "iiiiiijjjjjjjjjjkkkkkkkkkkkkkkkk"
			// give "AAAAAAiiiiiiBBBBjjjjjjjjjjCCCCCCkkkkkkkkkkkkkkkkDD". The readers expect a
			// 32-character IV text. The ciphertext text needs at least 16 characters, or substring
			// throws and the result stays "".
			result = encryptedData.substring(0, 6) +
					encryptedIV.substring(0,6) +
					encryptedData.substring(6, 10) +
					encryptedIV.substring(6, 16) +
					encryptedData.substring(10, 16) +
					encryptedIV.substring(16) +
					encryptedData.substring(16);
		}
		catch (Exception e)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + e.getMessage());
		}
		
		return result;
	}

	// Collects the ciphertext parts around the interleaved IV
	private static String getEncryptedData(String payload) {
		String result = "";

		if (!TextUtils.isEmpty(payload)) {
			try {
				// The ciphertext tail starts at 48 because the last IV segment fills positions
				// 32–48.
				result = payload.substring(0, 6) +
						payload.substring(12, 16) +
						payload.substring(26, 32) +
						payload.substring(48);
			} catch (Exception e) {
				Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + e.getMessage());
			}
		}

		return result;
	}

	// Collects the IV parts interleaved into the payload
	private static String getIVData(String payload) {
		String result = "";

		if (!TextUtils.isEmpty(payload)) {

			try {
				// The pieces are 6, 10 and 16 characters long, 32 in all, matching the splice in
				// encryptPayload.
				result = payload.substring(6, 12) +
						payload.substring(16, 26) +
						payload.substring(32, 48);
			} catch (Exception e) {
				Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + e.getMessage());
			}
		}

		return result;
	}
	
	/**
	 * The whole key array becomes the key, so its length (at least 16) decides the key size. Empty
	 * input, a short key or IV, and each checked cipher exception are logged and give an empty
	 * array.
	 */
	public static byte[] aesDecrypt(byte[] payload, byte[] key, byte[] iv)
	{
		if (payload.length == 0 || key.length < 16 || iv == null || iv.length < 16)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return new byte[0];
		}

		SecretKeySpec skeySpec = new SecretKeySpec(key, StringCipher.keyAlgorithm);

		try
		{
			Cipher cipher = Cipher.getInstance(StringCipher.transformation);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));

			return cipher.doFinal(payload);
		}
		catch (NoSuchAlgorithmException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (NoSuchPaddingException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (InvalidKeyException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (InvalidAlgorithmParameterException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (IllegalBlockSizeException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (BadPaddingException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}

		return new byte[0];
	}

	/**
	 * Returns the 16 raw IV bytes followed by the ciphertext, with no text encoding. When
	 * aesEncrypt yields an empty array, the result holds just the IV.
	 */
	public static byte[] encryptWithIv(byte[] payload, byte[] key)
	{
		byte[] iv = RandomUtil.randomBytes(16);

		payload = StringCipher.aesEncrypt(payload, key, iv);

		byte[] result = new byte[iv.length + payload.length];

		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(payload, 0, result, iv.length, payload.length);

		return result;
	}

	/**
	 * Same checks and error handling as aesDecrypt, but in encrypt mode, and it also rejects a
	 * null payload or key.
	 */
	public static byte[] aesEncrypt(byte[] payload, byte[] key, byte[] iv)
	{
		if (payload == null || payload.length == 0 || key == null || key.length < 16 || iv == null || iv.length < 16)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString(""));
			return new byte[0];
		}
		
		SecretKeySpec skeySpec = new SecretKeySpec(key, StringCipher.keyAlgorithm);

		try
		{
			Cipher cipher = Cipher.getInstance(StringCipher.transformation);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));

			return cipher.doFinal(payload);
		}
		catch (NoSuchAlgorithmException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (NoSuchPaddingException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (InvalidKeyException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (InvalidAlgorithmParameterException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (IllegalBlockSizeException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}
		catch (BadPaddingException exception)
		{
			Logger2.log(StringCipher.logTag, StringDecoder.decodeString("") + exception.getMessage());
		}

		return new byte[0];
	}
}
