/* Stand-in for VENDOR (com.xiaomi.upload.scheduler.RecordCounterTask), which no registry serves. */
package com.xiaomi.upload.scheduler;

public class RecordCounterTask {

    public RecordCounterTask(com.xiaomi.upload.scheduler.UploadManager p0, com.xiaomi.stats.NetworkStats p1) {
    }

    public RecordCounterTask() {
    }
}
