package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

import app.text.StringDecoder;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterStat extends StatBase {
    public AtomicInteger requestCount = new AtomicInteger(0);
    public AtomicInteger successCount = new AtomicInteger(0);
    public AtomicInteger cacheCount = new AtomicInteger(0);
    public AtomicInteger errorCount = new AtomicInteger(0);
    public AtomicInteger retryCount = new AtomicInteger(0);

    @Override
    public final void report() {
        if (this.requestCount.get() != 0 || this.successCount.get() != 0 || this.cacheCount.get() != 0 || this.retryCount.get() != 0 || this.errorCount.get() != 0) {
            if (this.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                int i = this.requestCount.get();
                int i2 = this.successCount.get();
                int i3 = this.cacheCount.get();
                int i4 = this.retryCount.get();
                int i5 = this.errorCount.get();
                StatManager statManager = StatManager.StatManagerHolder.getInstance();
                StatLogRecord statLogRecord = new StatLogRecord(StringDecoder.decodeString(""), StringDecoder.decodeString(""), statManager.deviceInfo.deviceId);
                statLogRecord.put(StringDecoder.decodeString(""), i);
                statLogRecord.put(StringDecoder.decodeString(""), i2);
                statLogRecord.put(StringDecoder.decodeString(""), i3);
                statLogRecord.put(StringDecoder.decodeString(""), i4);
                statLogRecord.put(StringDecoder.decodeString(""), i5);
                this.requestCount.addAndGet(i * -1);
                this.successCount.addAndGet(i2 * -1);
                this.cacheCount.addAndGet(i3 * -1);
                this.retryCount.addAndGet(i4 * -1);
                this.errorCount.addAndGet(i5 * -1);
                this.controller.send(statLogRecord);
            }
        }
    }

    public final void incrementRequest() {
        this.requestCount.incrementAndGet();
    }

    public final void incrementSuccess() {
        this.successCount.incrementAndGet();
    }

    public final void incrementError() {
        this.errorCount.incrementAndGet();
    }

    public final void incrementRetry() {
        this.retryCount.incrementAndGet();
    }
}
