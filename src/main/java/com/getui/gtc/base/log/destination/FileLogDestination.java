/*
 * Writes each log message to a per-package, date-stamped file under the app's external files
 * directory, encrypting every entry with a symmetric key generated for that file. The three static
 * maps are keyed by the log File and shared by all instances, so each file has one background
 * Handler, one secret key and one IV. log() creates the file, handler, key and IV when they are
 * missing, queues a key header through writeKeyHeader, then queues a LogWriteTask that appends the
 * encrypted message. Both tasks read the key and IV from the static maps when they run, so the
 * maps must be filled before a task is posted.
 */
package com.getui.gtc.base.log.destination;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import app.text.StringDecoder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 输出日志到文件
 */
public class FileLogDestination implements ILogDestination {
    /**
     * One Handler per log file, backed by its own HandlerThread; posting to it keeps header and
     * message appends for that file in queue order.
     */
    public static Map<File, Handler> handlers = new ConcurrentHashMap<>();
    /**
     * 128-bit secret key per file, created once in log() and read by both writing tasks through
     * getKeys().
     */
    public static Map<File, SecretKey> keys = new ConcurrentHashMap<>();
    /**
     * Random 16-byte IV per file; it is written in plain form into the header block.
     */
    public static Map<File, IvParameterSpec> ivs = new ConcurrentHashMap<>();
    public final Context context = GtcProvider.context();
    /**
     * Computed once per instance from the package name and the date at construction, so one
     * instance keeps writing to the same file after the date changes.
     */
    public String fileName =
            context.getPackageName() + StringDecoder.decode("") + new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date()) + StringDecoder.decode("");
    public File logFile = new File(context.getExternalFilesDir(null), fileName);


    public static Map getKeys() {
        return keys;
    }

    /**
     * Queues, on the file's handler thread, one header block that holds the IV and the file's
     * secret key encrypted with a built-in public key. The handlers, keys and ivs maps must
     * already hold entries for file; the key and IV are looked up when the task runs, not when it
     * is queued.
     */
    private void writeKeyHeader(final File file) {
        handlers.get(file).post(new Runnable() {
            @Override
            public final void run() {
                RandomAccessFile raf = null;
                FileLock lock = null;
                DataOutputStream output = null;
                try {
                    raf = new RandomAccessFile(file, StringDecoder.decode(""));
                    // The channel lock serializes this append with other processes writing the
                    // same file; the bytes themselves go through a separate FileOutputStream.
                    lock = raf.getChannel().lock();
                    if (lock != null && lock.isValid()) {
                        output = new DataOutputStream(new FileOutputStream(file, true));

                        // block structure
                        // 1 byte : 块标识
                        // 16 bytes : iv 用于加密日志内容
                        // 4 bytes : 块数据长度 int,  high-byte first
                        // n bytes : 块数据 (用公钥加密的日志密钥)
                        PublicKey backupKey = CryptTools.parsePublicKey(StringDecoder.decode(""), StringDecoder.decode(""));
                        SecretKey logSecretKey = (SecretKey) getKeys().get(file);
                        IvParameterSpec logIv = (IvParameterSpec) getIvs().get(file);

                        byte[] encrypt = CryptTools.encrypt(StringDecoder.decode(""), backupKey, logSecretKey.getEncoded());
                        int len = encrypt.length;

                        // Marker 0x00 separates this key header from the 0x70 message blocks that
                        // LogWriteTask writes.
                        output.write(0x00);
                        output.write(logIv.getIV());
                        output.writeInt(len);
                        output.write(encrypt);
                    }
                } catch (Throwable e) {
                    System.out.println(StringDecoder.decode("") + e.getMessage());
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
        });
    }

    public static Map getIvs() {
        return ivs;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // A new file needs a key header before any message block. Here it is queued only when the
        // file's handler already exists; on the first call the setup block below creates the
        // handler and queues it.
        if (!logFile.exists()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable ignore) {
            }

            if (handlers.get(logFile) != null) {
                writeKeyHeader(logFile);
            }
        }

        // Double-checked setup: the unlocked test skips the class lock on the usual path, and each
        // map is tested again under the lock so concurrent callers create only one thread, key and
        // IV per file.
        if (handlers.get(logFile) == null || keys.get(logFile) == null || ivs.get(logFile) == null) {
            synchronized (FileLogDestination.class) {
                if (handlers.get(logFile) == null) {
                    HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
                    // The looper exists only after the thread has started, so start() must come
                    // before getLooper().
                    thread.start();
                    handlers.put(logFile, new Handler(thread.getLooper()));
                }

                if (keys.get(logFile) == null) {
                    try {
                        // If the algorithm is unavailable, the key stays absent, the check above
                        // passes again on the next call, and generation is retried.
                        keys.put(logFile, CryptTools.generateKey(StringDecoder.decode(""), 128));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                if (ivs.get(logFile) == null) {
                    // 16 bytes, matching the 16-byte IV slot in the header block.
                    byte[] ivSeed = new SecureRandom().generateSeed(16);
                    ivs.put(logFile, new IvParameterSpec(ivSeed));
                }
            }

            // Runs whenever setup was needed, so a header is appended before the next message each
            // time the maps are filled for this file.
            writeKeyHeader(logFile);
        }

        final File file = logFile;
        // Posted after any header task on the same handler, so the header carrying this key
        // reaches the file first.
        handlers.get(file).post(new LogWriteTask(this, file, message));
    }
}
