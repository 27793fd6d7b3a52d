/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: a log made of key-value pairs, sent as bytes (body type 0) through the SDK's default protocol 2. */
package com.efs.sdk.base.protocol.record;

import com.efs.sdk.base.core.config.ExtraParams;
import com.efs.sdk.base.protocol.ILogProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbsRecordLog implements ILogProtocol {
    private final String logType;
    public final Map<String, Object> dataMap = new LinkedHashMap<>();

    public AbsRecordLog(String logType) {
        this.logType = logType;
    }

    public void put(String key, Object value) {
        dataMap.put(key, value);
    }

    public abstract String getLinkId();

    public abstract String getLinkKey();

    public abstract void insertGlobal(ExtraParams extraParams);

    public abstract String generateString();

    @Override
    public String getLogType() {
        return logType;
    }

    @Override
    public byte getLogProtocol() {
        return 2;
    }

    @Override
    public int getBodyType() {
        return 0;
    }

    @Override
    public String getFilePath() {
        return null;
    }
}
