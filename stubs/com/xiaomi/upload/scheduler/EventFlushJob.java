/* Stand-in for VENDOR (com.xiaomi.upload.scheduler.EventFlushJob), which no registry serves. */
package com.xiaomi.upload.scheduler;

public class EventFlushJob {

    public EventFlushJob(com.xiaomi.upload.scheduler.EventFlushTask p0) {
    }

    public EventFlushJob() {
    }
}
