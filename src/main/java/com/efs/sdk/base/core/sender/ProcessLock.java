/*
 * Acquires an exclusive file lock in the SDK root directory on a separate thread, so that uploads
 * run only in the process that holds it. state is 0 when the lock is not held or acquiring failed,
 * 1 while acquiring and 2 once held. isReady returns true only in state 2 and starts a new attempt
 * when it finds state 0.
 */
package com.efs.sdk.base.core.sender;

import android.content.Context;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.ErrorResolver;
import com.efs.sdk.base.core.util.FileDirs;
import com.efs.sdk.base.core.util.Log;
import app.text.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class ProcessLock {
    /**
     * Keeps the acquired lock reachable from a static field.
     */
    public static FileLock fileLock;
    /**
     * Written by the worker thread and read by the synchronized isReady, so volatile makes the new
     * value visible there.
     */
    public volatile int state = 0;

    public static final class ProcessLockHolder {
        public static final ProcessLock INSTANCE = new ProcessLock((byte) 0);

        public static ProcessLock getInstance() {
            return INSTANCE;
        }
    }

    public ProcessLock() {
        acquireLockAsync(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    public ProcessLock(byte ignored) {
        this();
    }

    /**
     * state is set to 1 before the thread starts, so isReady cannot start a second attempt while
     * this one runs.
     */
    private synchronized void acquireLockAsync(Context context) {
        Log.w(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        this.state = 1;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                FileChannel fileChannel;
                try {
                    File dir = FileDirs.getRootDir(context);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir.getPath() + File.separator + StringDecoder.decodeString(""));
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // FileChannel.lock blocks until no other process holds the lock, and the loop
                    // opens a new channel if the returned lock is not valid.
                    do {
                        fileChannel = new FileOutputStream(file).getChannel();
                        ProcessLock.fileLock = fileChannel.lock();
                    } while (!ProcessLock.fileLock.isValid());
                    Log.w(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(ErrorResolver.getProcessName()).toString());
                    ProcessLock.this.state = 2;
                } catch (Exception e) {
                    Log.w(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(e.getMessage()).toString());
                    // Going back to 0 lets the next isReady call try again.
                    ProcessLock.this.state = 0;
                }
            }
        }).start();
    }

    public final synchronized boolean isReady() {
        if (this.state == 2) {
            return true;
        }
        if (this.state == 0) {
            acquireLockAsync(ControllerCenter.getGlobalEnvStruct().mAppContext);
        }
        return false;
    }
}
