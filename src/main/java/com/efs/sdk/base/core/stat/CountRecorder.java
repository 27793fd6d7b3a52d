/*
 * Counts occurrences of category, action and tag triples in a concurrent map and turns each
 * nonzero count into a stat record on report. Counts are reduced by the amount sent rather than
 * reset, so increments that land during a report carry over to the next one. Reporting requires an
 * attached controller and stats enabled in the global environment.
 */
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CountRecorder extends StatBase {
    public ConcurrentHashMap<String, CountEntry> entries = new ConcurrentHashMap<>(10);

    public static final class CountEntry {
        public String action;
        public String category;
        public AtomicInteger count = new AtomicInteger(0);
        public String tag;

        public CountEntry(String category, String action, String tag) {
            this.category = category;
            this.action = action;
            this.tag = tag;
        }
    }

    public final void recordCount(String category, String action, String tag) {
        // The key joins category, action and the trimmed tag with separators, so tag must not be
        // null. Tags that differ only in surrounding spaces share one entry, which keeps the first
        // tag as given.
        String key = LogMessages.newBuilderWith(category).append(StringDecoder.decodeString("")).append(action).append(StringDecoder.decodeString("")).append(tag.trim()).toString();
        if (!this.entries.containsKey(key) || this.entries.get(key) == null) {
            // When two threads race here, putIfAbsent keeps the first entry, so the get below
            // finds the shared entry and no increment is lost.
            this.entries.putIfAbsent(key, new CountEntry(category, action, tag));
        }
        this.entries.get(key).count.incrementAndGet();
    }

    @Override
    public final void report() {
        try {
            if (this.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                for (Map.Entry<String, CountEntry> value : this.entries.entrySet()) {
                    CountEntry countEntry = value.getValue();
                    // The count is read once and that same value is subtracted after sending.
                    // Reading 5 while 2 more arrive leaves 2 for the next report.
                    int count = countEntry.count.get();
                    if (count > 0) {
                        ControllerCenter controllerCenter = this.controller;
                        String category = countEntry.category;
                        String action = countEntry.action;
                        String tag = countEntry.tag;
                        StatManager statManager = StatManager.StatManagerHolder.getInstance();
                        StatLogRecord statLogRecord = new StatLogRecord(StringDecoder.decodeString(""), StringDecoder.decodeString(""), statManager.deviceInfo.deviceId);
                        statLogRecord.put(StringDecoder.decodeString(""), category);
                        statLogRecord.put(StringDecoder.decodeString(""), action);
                        statLogRecord.put(StringDecoder.decodeString(""), tag);
                        statLogRecord.put(StringDecoder.decodeString(""), count);
                        controllerCenter.send(statLogRecord);
                        countEntry.count.addAndGet(count * -1);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }
}
