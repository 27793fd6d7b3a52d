/*
 * Appends a key header record to a file: it takes the secret key and IV that FileLogSink stores
 * for this File and encrypts the secret key with a public key built from an embedded Base64 X.509
 * string. It then writes the IV and the wrapped key under an exclusive file lock. Records
 * encrypted with that secret key can then be read only by whoever holds the matching private key.
 */
package com.zx.a.identifier;

import android.util.Base64;

import app.text.StringDecoder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class KeyWriter implements Runnable {
    public final File keyFile;

    public KeyWriter(FileLogSink fileLogSink, File file) {
        this.keyFile = file;
    }

    @Override
    public void run() {
        RandomAccessFile randomAccessFile = null;
        DataOutputStream dataOutputStream = null;
        FileLock fileLock = null;
        try {
            randomAccessFile = new RandomAccessFile(this.keyFile, StringDecoder.decodeString(""));
            fileLock = randomAccessFile.getChannel().lock();
            if (fileLock != null && fileLock.isValid()) {
                dataOutputStream = new DataOutputStream(new FileOutputStream(this.keyFile, true));
                String decodeString = StringDecoder.decodeString("");
                String encodedPublicKey = StringDecoder.decodeString("");
                SecureRandom secureRandom = CryptoUtils.random;
                // Flag 0 is Base64.DEFAULT.
                byte[] publicKeyBytes = Base64.decode(encodedPublicKey, 0);
                PublicKey generatePublic = KeyFactory.getInstance(decodeString).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                SecretKey secretKey = FileLogSink.secretKeys.get(this.keyFile);
                IvParameterSpec ivParameterSpec = FileLogSink.ivSpecs.get(this.keyFile);
                String decodeString2 = StringDecoder.decodeString("");
                byte[] encoded = secretKey.getEncoded();
                Cipher instance = Cipher.getInstance(decodeString2);
                // Mode 1 is Cipher.ENCRYPT_MODE; only the secret key's encoded bytes are encrypted
                // here, never log data.
                instance.init(1, generatePublic);
                byte[] doFinal = instance.doFinal(encoded);
                int length = doFinal.length;
                // Layout: tag 0, the raw IV bytes with no length prefix, a 4-byte big-endian
                // length, then the wrapped key. The IV size is not recorded, so anyone parsing the
                // file must already know it.
                dataOutputStream.write(0);
                dataOutputStream.write(ivParameterSpec.getIV());
                dataOutputStream.writeInt(length);
                dataOutputStream.write(doFinal);
            }
        } catch (Throwable th) {
            // A failure, such as no key or IV stored for this file, prints the message and writes
            // nothing more.
            System.out.println(StringDecoder.decodeString("") + th.getMessage());
            th.printStackTrace();
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.flush();
                    dataOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException e2) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e3) {
                }
            }
        }
    }
}
