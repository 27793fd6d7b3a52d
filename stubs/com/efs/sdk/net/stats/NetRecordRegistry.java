/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: one NetRecord per request id. */
package com.efs.sdk.net.stats;

import java.util.concurrent.ConcurrentHashMap;

public class NetRecordRegistry {
    private static final NetRecordRegistry INSTANCE = new NetRecordRegistry();
    private final ConcurrentHashMap<String, NetRecord> records = new ConcurrentHashMap<>();

    public static NetRecordRegistry getInstance() {
        return INSTANCE;
    }

    public NetRecord getRecord(String traceId) {
        NetRecord record = records.get(traceId);
        if (record == null) {
            record = new NetRecord();
            record.traceId = traceId;
            NetRecord old = records.putIfAbsent(traceId, record);
            if (old != null) {
                record = old;
            }
        }
        return record;
    }
}
