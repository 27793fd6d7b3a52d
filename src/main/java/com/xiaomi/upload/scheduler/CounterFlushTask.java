/*
 * Deferred counter flush: when run, it submits an Encryptor job to the manager's executor, but
 * only while the summed counter durations are above zero.
 */
package com.xiaomi.upload.scheduler;

import com.xiaomi.push.k_2;

public final class CounterFlushTask extends k_2.a_2 {
    public final UploadManager manager;

    public CounterFlushTask(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public final String a() {
        return app.text.StringDecoder.decode("");
    }

    @Override
    public final void run() {
        if (UploadManager.getCounterTotal(manager) > 0) {
            UploadManager.getExecutor(manager).execute(new Encryptor(this));
        }
    }
}
