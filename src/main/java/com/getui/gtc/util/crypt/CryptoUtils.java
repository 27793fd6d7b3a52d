/*
 * Provides a hex digest of a string, chunked file encryption through KeyCipher, and a reversible
 * wrapping of byte arrays. encrypt compresses the input and surrounds it with eight bytes on each
 * side; decrypt strips those sixteen bytes and uncompresses what is left, so the two must be used
 * as a pair.
 */
package com.getui.gtc.util.crypt;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.util.file.FileUtils;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class CryptoUtils {
	
	// lowercase hex of the first 16 digest bytes of the string
	public static String md5(String str) {
		// getBytes uses the platform default charset, so the same string may hash differently on
		// different platforms.
		byte[] bytes = str.getBytes();
		String result = null;
		try {
			MessageDigest instance = MessageDigest.getInstance(StringDecoder.decodeString("FB1y"));
			instance.update(bytes);
			byte[] digest = instance.digest();

			char[] chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
			char[] charBuffer = new char[32];
			
			int m = 0;

			for (int i = 0; i < 16; ++i) {
				byte value = digest[i];
				// Each byte becomes two chars, high nibble first: for byte -93 (0xA3) the
				// sign-extended int shifted right by four and masked with 15 gives 10, so 'a', and
				// the low nibble gives '3'.
				charBuffer[m++] = chars[value >>> 4 & 15];
				charBuffer[m++] = chars[value & 15];
			}
			result = new String(charBuffer);
		} catch (Throwable e) {
		}
		return result;
	}

	public static void encryptFile(File sourceFile, File targetFile, String identification) {

		FileInputStream in = null;
		BufferedOutputStream out = null;
		FileOutputStream fout = null;

		try {
			in = new FileInputStream(sourceFile);
			fout = new FileOutputStream(targetFile);
			out = new BufferedOutputStream(fout);
			byte[] srcByte = new byte[1024];
			int size;
			// Each read of up to 1024 bytes is encrypted on its own and the results are written
			// one after another, so the target is a run of separately encrypted chunks.
			while ((size = in.read(srcByte)) != -1) {
				byte[] outBuf = new byte[size];
				System.arraycopy(srcByte, 0, outBuf, 0, size);
				byte[] encrypted = KeyCipher.encrypt(outBuf, identification);
				out.write(encrypted);
			}
			out.flush();

		} catch (Exception e) {
			AppLog.error(e);
			// On failure the partly written target file is removed.
			FileUtils.deleteRecursively(targetFile);
		} finally {
			IOUtils.safeClose(in);
			IOUtils.safeClose(out);
			IOUtils.safeClose(fout);
		}
	}

	// 压缩后首尾各加8个随机字节
	public static byte[] encrypt(byte[] input) {
		if (input == null) {
			return null;
		}

		byte[] output = null;

		byte[] compressed = com.getui.gtc.util.compress.CompressUtils.compress(input);

		if (compressed != null) {
			// The clock-based hash supplies the padding: its first 8 and last 8 hex characters
			// become the prefix and postfix bytes.
			String iv = CryptoUtils.md5(String.valueOf(System.currentTimeMillis()));

			// For example, 100 compressed bytes give a 116-byte output with the data at offsets 8
			// to 107.
			output = new byte[compressed.length + 16];
			assert iv != null;
			byte[] prefix = iv.substring(0, 8).getBytes();
			byte[] postfix = iv.substring(24, 32).getBytes();
			
			System.arraycopy(prefix, 0, output, 0, 8);
			System.arraycopy(compressed, 0, output, 8, compressed.length);
			System.arraycopy(postfix, 0, output, 8 + compressed.length, 8);
		}

		return output;
	}

	public static byte[] decrypt(byte[] input) {
		// Inputs shorter than the padding return null; an input of exactly 16 bytes passes an
		// empty array to uncompress.
		if (input == null || input.length < 16) {
			return null;
		}

		byte[] data = new byte[input.length - 16]; // 去除随机16个字节

		System.arraycopy(input, 8, data, 0, input.length - 16);

		return com.getui.gtc.util.compress.CompressUtils.uncompress(data);
	}
}
