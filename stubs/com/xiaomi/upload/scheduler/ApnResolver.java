/* Stand-in for VENDOR (com.xiaomi.upload.scheduler.ApnResolver), which no registry serves. */
package com.xiaomi.upload.scheduler;

public class ApnResolver {

    public ApnResolver(com.xiaomi.upload.scheduler.UploadManager p0, com.xiaomi.push.an p1) {
    }

    public ApnResolver() {
    }
}
