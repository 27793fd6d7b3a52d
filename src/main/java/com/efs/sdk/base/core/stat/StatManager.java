/*
 * Singleton hub for SDK statistics. It owns the request counters, the device info, the per-key
 * count recorder and the cache stats, and it sends event records through an attached controller.
 * Nothing is sent while the controller is null.
 */
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

import app.text.StringDecoder;

public final class StatManager {
    public ControllerCenter controller;
    public CounterStat counter = new CounterStat();
    public DeviceInfo deviceInfo = new DeviceInfo();
    public CountRecorder recorder = new CountRecorder();
    public CacheStats cacheStats = new CacheStats();

    public StatManager() {
    }

    public final void recordCount(String category, String action, String tag) {
        this.recorder.recordCount(category, action, tag);
    }

    /**
     * Unlike sendEventWithValue, this does not check whether stats are enabled in the global
     * environment.
     */
    public final void sendEvent(int i) {
        if (this.controller != null) {
            this.controller.send(createRecord(StringDecoder.decodeString(""), i));
        }
    }

    public final void sendEventWithValue(int i, String str) {
        if (this.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
            StatLogRecord record = createRecord(StringDecoder.decodeString(""), i);
            record.put(StringDecoder.decodeString(""), str);
            this.controller.send(record);
        }
    }

    /**
     * All records built here share one category and carry the integer under one fixed key, and the
     * action names the event.
     */
    public final StatLogRecord createRecord(String action, int i) {
        StatLogRecord statLogRecord = new StatLogRecord(StringDecoder.decodeString(""), action, this.deviceInfo.deviceId);
        statLogRecord.put(StringDecoder.decodeString(""), i);
        return statLogRecord;
    }

    public static final class StatManagerHolder {
        /**
         * Created eagerly when the holder class loads. This also constructs DeviceInfo, so the
         * global app context must be available by then.
         */
        public static final StatManager INSTANCE = new StatManager();

        public static StatManager getInstance() {
            return INSTANCE;
        }
    }
}
