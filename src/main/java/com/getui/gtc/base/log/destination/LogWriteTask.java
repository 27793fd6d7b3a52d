/*
 * Appends one log message to its file as an encrypted block, running on the handler thread that
 * FileLogDestination.log() posted it to. It reads its file's key and IV from FileLogDestination's
 * static maps at run time. It writes a digest of the key, the ciphertext length and the
 * ciphertext. On failure it prints the message text to standard output.
 */
package com.getui.gtc.base.log.destination;

import com.getui.gtc.base.crypt.CryptTools;

import app.text.StringDecoder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

final class LogWriteTask implements Runnable {

    private final File file;
    private final String content;
    private final FileLogDestination outer;

    public LogWriteTask(FileLogDestination outer, File file, String content) {
        this.outer = outer;
        this.file = file;
        this.content = content;
    }

    @Override
    public final void run() {
        RandomAccessFile raf = null;
        FileLock lock = null;
        DataOutputStream output = null;
        try {
            raf = new RandomAccessFile(file, StringDecoder.decode(""));
            // Same exclusive channel lock the header task takes, so header and message appends
            // from different processes do not interleave.
            lock = raf.getChannel().lock();
            if (lock != null && lock.isValid()) {
                // block structure
                // 1 byte : 块标识
                // n bytes : 日志密钥的摘要
                // 4 bytes : 块数据长度 int,  high-byte first
                // n bytes : 块数据

                output = new DataOutputStream(new FileOutputStream(file, true));
                // Null if key setup in log() failed; the resulting exception ends up in the catch
                // below.
                SecretKey logSecretKey = (SecretKey) FileLogDestination.getKeys().get(file);
                IvParameterSpec logIv = (IvParameterSpec) FileLogDestination.getIvs().get(file);

                // The key digest links this block to the header carrying the same key, because one
                // file can hold several headers.
                byte[] digest = CryptTools.digest(StringDecoder.decode(""), logSecretKey.getEncoded());
                // getBytes() uses the platform default charset.
                byte[] encrypt = CryptTools.encrypt(StringDecoder.decode(""), logSecretKey, logIv, content.getBytes());
                int len = encrypt.length;

                // Marker 0x70 identifies a message block; key headers use 0x00.
                output.write(0x70);
                output.write(digest);
                // The big-endian length lets a reader read exactly this block's ciphertext and
                // find the next block.
                output.writeInt(len);
                output.write(encrypt);
            }
        } catch (Throwable e) {
            // On any failure the unencrypted message is printed so it is not lost silently.
            System.out.println(StringDecoder.decode("") + content);
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException ignore) {
                }
            }

            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException ignore) {
                }
            }

            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
