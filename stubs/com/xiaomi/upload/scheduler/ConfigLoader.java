/* Stand-in for VENDOR (com.xiaomi.upload.scheduler.ConfigLoader), which no registry serves. */
package com.xiaomi.upload.scheduler;

public class ConfigLoader {

    public ConfigLoader(com.xiaomi.upload.scheduler.UploadManager p0, com.xiaomi.push.ao p1) {
    }

    public ConfigLoader() {
    }
}
