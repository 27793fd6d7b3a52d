/*
 * Tracks five atomic counters (requests, successes, cached, retries, errors) and reports them
 * together as one stat record. A report is sent only when at least one counter is nonzero and a
 * controller with stats enabled is present. Each counter is then reduced by the value captured for
 * the record.
 */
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
        // When all five counters are zero, nothing is sent, so idle periods produce no records.
        if (this.requestCount.get() != 0 || this.successCount.get() != 0 || this.cacheCount.get() != 0 || this.retryCount.get() != 0 || this.errorCount.get() != 0) {
            if (this.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                // The five values are read separately rather than as one atomic snapshot, so a
                // record's fields can come from slightly different moments.
                int requests = this.requestCount.get();
                int successes = this.successCount.get();
                int cached = this.cacheCount.get();
                int retries = this.retryCount.get();
                int errors = this.errorCount.get();
                StatManager statManager = StatManager.StatManagerHolder.getInstance();
                StatLogRecord statLogRecord = new StatLogRecord(StringDecoder.decodeString(""), StringDecoder.decodeString(""), statManager.deviceInfo.deviceId);
                statLogRecord.put(StringDecoder.decodeString(""), requests);
                statLogRecord.put(StringDecoder.decodeString(""), successes);
                statLogRecord.put(StringDecoder.decodeString(""), cached);
                statLogRecord.put(StringDecoder.decodeString(""), retries);
                statLogRecord.put(StringDecoder.decodeString(""), errors);
                // Subtracting the captured value instead of setting zero keeps later increments:
                // capturing 3 requests while one more arrives leaves 1. The subtraction runs
                // before send, so a failed send still clears these counts.
                this.requestCount.addAndGet(requests * -1);
                this.successCount.addAndGet(successes * -1);
                this.cacheCount.addAndGet(cached * -1);
                this.retryCount.addAndGet(retries * -1);
                this.errorCount.addAndGet(errors * -1);
                this.controller.send(statLogRecord);
            }
        }
    }

    /**
     * HttpSendHandler calls this together with incrementSuccess for each direct send it makes.
     */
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
