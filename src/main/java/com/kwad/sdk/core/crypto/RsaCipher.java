/*
 * Encrypts and decrypts byte arrays with RSA keys given as Base64 text. Input is split into blocks
 * no larger than one cipher call can take. Each entry point decodes the key (X.509 for public,
 * PKCS#8 for private) and initializes a Cipher with a given or fixed transformation. It then asks
 * a block-size helper how many bytes fit per call, runs doFinal on each slice and joins the
 * outputs. Failures while processing blocks become a null result, while key parsing and cipher
 * setup errors are thrown to the caller.
 */
package com.kwad.sdk.core.crypto;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Base64;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import app.text.StringDecoder;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.CloseUtils;

/**
 * Holds no state; every member is static and each call builds its own KeyFactory and Cipher.
 */
public final class RsaCipher {

	// Whole modulus length in bytes; 128 when the key spec can't be read
	public static int getDecryptBlockSize(KeyFactory keyFactory, Key key) {
		int blockSize = 128;
		try {
			RSAPrivateKeySpec privateKeySpec = keyFactory.getKeySpec(key, RSAPrivateKeySpec.class);
			BigInteger muduls = privateKeySpec.getModulus();
			// A 2048-bit modulus gives 256, the length of every ciphertext block; if getKeySpec
			// fails, the default 128 stays, which is the size for a 1024-bit key.
			blockSize = muduls.bitLength() / 8;
		} catch (Exception e) {
		}
		return blockSize;
	}

	// Modulus length in bytes minus 11 bytes of padding; 117 when the key spec can't be read
	public static int getEncryptBlockSize(KeyFactory keyFactory, Key key) {
		int blockSize = 117;
		try {
			RSAPublicKeySpec publicKeySpec = keyFactory.getKeySpec(key, RSAPublicKeySpec.class);
			BigInteger muduls = publicKeySpec.getModulus();
			// Eleven bytes are kept for padding, so a 2048-bit key gives 256 - 11 = 245 plaintext
			// bytes per block.
			blockSize = muduls.bitLength() / 8 - 11;
		} catch (Exception e) {
		}
		return blockSize;
	}

	public static String decryptByPrivateKeyToString(byte[] miBytes, String privateKey) throws UnsupportedEncodingException,
			NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		// Decrypts with a fixed transformation, then turns the bytes into text with a fixed
		// charset name.
		return new String(RsaCipher.decryptByPrivateKeyWithTransformation(miBytes, privateKey, StringDecoder.decodeString("")), StringDecoder.decodeString(""));
	}

	public static byte[] decryptByPrivateKeyWithTransformation(byte[] encryptText, String privateKeyStr, String transformation) throws InvalidKeyException, NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		// The key text must be Base64 of a PKCS#8 private key; malformed Base64 throws
		// IllegalArgumentException here, before the try block.
		byte[] privateKeyBytes = Base64.getDecoder().decode(privateKeyStr);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		// The block size is read from the key itself, so keys of other modulus lengths split at
		// the right boundaries.
		int maxBlockSize = getDecryptBlockSize(keyFactory, privateKey);
		byte[] decryptText = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			int len = encryptText.length;
			// Each step takes one whole ciphertext block: 512 bytes with a 256-byte block give two
			// doFinal calls, at offsets 0 and 256.
			for (int i = 0; i < len; i += maxBlockSize) {
				int blockLen = len - i;
				if(blockLen >= maxBlockSize) {
					blockLen = maxBlockSize;
				}
				// doFinal returns the cipher to its initialized state, so the same instance can
				// process the next block.
				byte[] buffer = cipher.doFinal(encryptText, i, blockLen);
				out.write(buffer);
			}
			decryptText = out.toByteArray();
		} catch (Exception e) {
			// Any block failure, such as a wrong key or a trailing partial block, discards the
			// output gathered so far and yields null.
			decryptText = null;
		} finally {
			CloseUtils.closeQuietly(out);
		}
		return decryptText;
	}

	public static byte[] encryptByPublicKey(byte[] data, String publicKeyStr) throws InvalidKeyException,
			NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException {
		// Delegates with a fixed transformation name.
		return encryptByPublicKeyWithTransformation(data, publicKeyStr, StringDecoder.decodeString(""));
	}

	public static byte[] encryptByPublicKeyWithTransformation(byte[] data, String publicKeyStr, String transformation) throws InvalidKeyException,
			NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] encryptText = null;
		// Expects Base64 of an X.509-encoded public key.
		byte[] publicKeyBytes = Base64.getDecoder().decode(publicKeyStr);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decodeString(""));
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		int maxBlockSize = getEncryptBlockSize(keyFactory, publicKey);
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			int len = data.length;
			// With 245 bytes per block, 300 bytes of input become slices of 245 and 55, and each
			// becomes one 256-byte block, giving 512 bytes; empty input skips the loop and returns
			// an empty array.
			for (int i = 0; i < data.length; i += maxBlockSize) {
				int blockLen = len - i;
				if(blockLen >= maxBlockSize) {
					blockLen = maxBlockSize;
				}
				byte[] buffer = cipher.doFinal(data, i, blockLen);
				out.write(buffer);
			}
			encryptText = out.toByteArray();
		} catch (Exception e) {
			// Errors are logged and reported as null instead of being thrown.
			KsLogger.printStackTrace(e);
			encryptText=null;
		}finally {
			CloseUtils.closeQuietly(out);
		}
		return encryptText;
	}
}
