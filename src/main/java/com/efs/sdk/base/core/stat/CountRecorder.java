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

        public CountEntry(String str, String str2, String str3) {
            this.category = str;
            this.action = str2;
            this.tag = str3;
        }
    }

    public final void recordCount(String str, String str2, String str3) {
        String sb = LogMessages.newBuilderWith(str).append(StringDecoder.decodeString("")).append(str2).append(StringDecoder.decodeString("")).append(str3.trim()).toString();
        if (!this.entries.containsKey(sb) || this.entries.get(sb) == null) {
            this.entries.putIfAbsent(sb, new CountEntry(str, str2, str3));
        }
        this.entries.get(sb).count.incrementAndGet();
    }

    @Override
    public final void report() {
        try {
            if (this.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                for (Map.Entry<String, CountEntry> value : this.entries.entrySet()) {
                    CountEntry countEntry = (CountEntry) value.getValue();
                    int i = countEntry.count.get();
                    if (i > 0) {
                        ControllerCenter controllerCenter = this.controller;
                        String str = countEntry.category;
                        String str2 = countEntry.action;
                        String str3 = countEntry.tag;
                        StatManager statManager = StatManager.StatManagerHolder.getInstance();
                        StatLogRecord statLogRecord = new StatLogRecord(StringDecoder.decodeString(""), StringDecoder.decodeString(""), statManager.deviceInfo.deviceId);
                        statLogRecord.put(StringDecoder.decodeString(""), str);
                        statLogRecord.put(StringDecoder.decodeString(""), str2);
                        statLogRecord.put(StringDecoder.decodeString(""), str3);
                        statLogRecord.put(StringDecoder.decodeString(""), i);
                        controllerCenter.send(statLogRecord);
                        countEntry.count.addAndGet(i * -1);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }
}
