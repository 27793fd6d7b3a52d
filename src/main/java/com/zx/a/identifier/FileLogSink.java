/*
 * Log sink that hands each message to a background handler thread for its file. When the
 * configured path can't be written, it falls back to other directories. Static maps keyed by File
 * hold each file's handler, its 128-bit generated key and a random 16-byte IV. Whenever that state
 * is first created, or the file had to be recreated, a KeyWriter task is queued ahead of the
 * DataWriter task on the same handler.
 */
package com.zx.a.identifier;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.text.StringDecoder;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Log sink that writes to a file
 */
public class FileLogSink implements LogSink {
    public Context context;
    public File file;
    public String fileName;
    //file->handler
    public static Map<File, Handler> handlers = new ConcurrentHashMap<>();
    public static Map<File, SecretKey> secretKeys = new ConcurrentHashMap<>();
    public static Map<File, IvParameterSpec> ivSpecs = new ConcurrentHashMap<>();


    @Override
    public void write(int level, String tag, String message) {
        // Fallback order: the configured path, then the app's external files directory, then its
        // internal files directory.
        if (!file.exists() || !file.canWrite()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Throwable ignored) {
            }
            if (!file.exists() || !file.canWrite()) {
                file = new File(context.getExternalFilesDir(null), fileName);
                try {
                    file.createNewFile();
                } catch (Throwable ignored) {
                }
            }
            if (!file.exists() || !file.canWrite()) {
                file = new File(context.getFilesDir(), fileName);
                try {
                    file.createNewFile();
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Only an exception from the final createNewFile drops the message; a false
                    // return still falls through to queueing.
                    return;
                }
            }
            // A file that already has a handler but had to be recreated gets its key written
            // again, so the new file starts with it.
            if (handlers.get(file) != null) {
                handlers.get(file).post(new KeyWriter(this, file));
            }
        }

        // The check is repeated under the class lock so that concurrent first writes create only
        // one thread, key and IV per file. The unlocked outer check keeps later calls from taking
        // the lock.
        if (handlers.get(file) == null || secretKeys.get(file) == null || ivSpecs.get(file) == null) {
            synchronized (FileLogSink.class) {
                if (handlers.get(file) == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder.decodeString(""));
                    handlerThread.start();
                    handlers.put(file, new Handler(handlerThread.getLooper()));
                }
                if (secretKeys.get(file) == null) {
                    try {
                        KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decodeString(""));
                        // If the algorithm is unavailable, no key is stored. The outer check then
                        // fails again on every write, retrying generation each time.
                        keyGen.init(128);
                        SecretKey key = keyGen.generateKey();
                        secretKeys.put(file, key);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                if (ivSpecs.get(file) == null) {
                    byte[] iv = new SecureRandom().generateSeed(16);
                    IvParameterSpec ivspec = new IvParameterSpec(iv);
                    ivSpecs.put(file, ivspec);
                }
            }
            // It is posted to the same single-thread handler before the DataWriter below, so it
            // runs first.
            handlers.get(file).post(new KeyWriter(this, file));
        }
        handlers.get(file).post(new DataWriter(this,file, message));
    }

    public FileLogSink(Context context) {
        this.context = context.getApplicationContext();
        // The date is formatted once at construction, so an instance keeps the same file name
        // after the day changes.
        fileName = context.getPackageName() + StringDecoder.decodeString("") + new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault()).format(new Date()) + StringDecoder.decodeString("");
        file = new File(StringDecoder.decodeString(""),fileName);
    }


}
