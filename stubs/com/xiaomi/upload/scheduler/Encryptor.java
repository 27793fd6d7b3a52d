/* Stand-in for VENDOR (com.xiaomi.upload.scheduler.Encryptor), which no registry serves. */
package com.xiaomi.upload.scheduler;

public class Encryptor {

    public Encryptor(com.xiaomi.upload.scheduler.CounterFlushTask p0) {
    }

    public Encryptor() {
    }
}
