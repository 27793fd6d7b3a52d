/*
 * Deferred event flush: when run, it submits an EventFlushJob to the manager's single-thread
 * executor, but only while at least one event is queued.
 */
package com.xiaomi.upload.scheduler;

import com.xiaomi.push.k_2;

public final class EventFlushTask extends k_2.a_2 {
    public final UploadManager manager;

    public EventFlushTask(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public final String a() {
        return app.text.StringDecoder.decode("");
    }

    @Override
    public final void run() {
        if (UploadManager.getQueuedEventCount(manager) > 0) {
            UploadManager.getExecutor(manager).execute(new EventFlushJob(this));
        }
    }
}
