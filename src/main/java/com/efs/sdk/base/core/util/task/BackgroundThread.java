package com.efs.sdk.base.core.util.task;

import android.os.HandlerThread;

import app.text.StringDecoder;

public final class BackgroundThread {
    public static HandlerThread thread;

    static {
        // 10 is the process-level thread priority handed to the HandlerThread
        thread = new HandlerThread(StringDecoder.decodeString(""), 10);
        thread.start();
    }
}
