/*
 * Appends one encrypted data record to a key file as a Runnable, holding an exclusive lock on the
 * file while it writes. It uses the secret key and IV that FileLogSink keeps in static maps under
 * the same File, so those entries must exist before run is called.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class DataWriter implements Runnable {
    public final File keyFile;
    public final String data;

    public DataWriter(FileLogSink fileLogSink, File file, String str) {
        this.keyFile = file;
        this.data = str;
    }

    @Override
    public void run() {
        RandomAccessFile randomAccessFile = null;
        DataOutputStream dataOutputStream = null;
        FileLock fileLock = null;
        try {
            randomAccessFile = new RandomAccessFile(this.keyFile, StringDecoder.decodeString(""));
            // lock() waits for an exclusive lock on the whole file so that writers in other
            // processes cannot interleave bytes within a record.
            fileLock = randomAccessFile.getChannel().lock();
            if (fileLock != null && fileLock.isValid()) {
                dataOutputStream = new DataOutputStream(new FileOutputStream(this.keyFile, true));
                SecretKey secretKey = FileLogSink.secretKeys.get(this.keyFile);
                IvParameterSpec ivParameterSpec = FileLogSink.ivSpecs.get(this.keyFile);
                byte[] digest = CryptoUtils.digest(StringDecoder.decodeString(""), secretKey.getEncoded());
                byte[] encryptCbc = CryptoUtils.encryptCbc(StringDecoder.decodeString(""), secretKey, ivParameterSpec, this.data.getBytes());
                int length = encryptCbc.length;
                // Record layout: tag byte 112, the digest of the key bytes, a 4-byte big-endian
                // ciphertext length, then the ciphertext; a d-byte digest and c-byte ciphertext
                // take 1 + d + 4 + c bytes. KeyWriter's records start with tag 0 instead.
                dataOutputStream.write(112);
                dataOutputStream.write(digest);
                dataOutputStream.writeInt(length);
                dataOutputStream.write(encryptCbc);
            }
        } catch (Throwable th) {
            // On any failure, including a missing key or IV in the maps, the plaintext is printed
            // to standard output; bytes already written stay in the file.
            System.out.println(StringDecoder.decodeString("") + this.data);
            th.printStackTrace();
        } finally {
            // Cleanup closes the stream, then releases the lock, then closes the file, so buffered
            // bytes are flushed before the lock is dropped.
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
