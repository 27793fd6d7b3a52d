/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: a log whose pairs are sent as one JSON object. */
package com.efs.sdk.base.protocol.record;

import com.efs.sdk.base.core.config.ExtraParams;

import org.json.JSONObject;

public class EfsJSONLog extends AbsRecordLog {
    public EfsJSONLog(String logType) {
        super(logType);
    }

    @Override
    public String getLinkId() {
        return "";
    }

    @Override
    public String getLinkKey() {
        return "";
    }

    @Override
    public void insertGlobal(ExtraParams extraParams) {
        dataMap.putAll(extraParams.getParams());
    }

    @Override
    public String generateString() {
        return new JSONObject(dataMap).toString();
    }

    @Override
    public byte[] generate() {
        return generateString().getBytes();
    }
}
