/* Stand-in for VENDOR (com.xiaomi.upload.scheduler.RecordEventTask), which no registry serves. */
package com.xiaomi.upload.scheduler;

public class RecordEventTask {

    public RecordEventTask(com.xiaomi.upload.scheduler.UploadManager p0, com.xiaomi.stats.ErrorInfo p1) {
    }

    public RecordEventTask() {
    }
}
