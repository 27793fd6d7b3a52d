/*
 * Stat log entry with a category, an action, a device id and a date formatted from server time,
 * plus a key-value map. insertGlobal merges the extra params and then the global public params
 * into that map. generateString writes the fixed fields and then each map entry with separators,
 * and generate turns that text into bytes, logging it when detailed logging is on.
 */
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.api.ApiRequester;
import com.efs.sdk.base.core.config.ExtraParams;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class StatLogRecord extends AbsRecordLog {
    public String action;

    public String category;
    public String date;
    public String deviceId;

    @Override
    public final String getLinkId() {
        return "";
    }

    @Override
    public final String getLinkKey() {
        return "";
    }

    public StatLogRecord(String category, String action, String deviceId) {
        super(StringDecoder.decodeString(""));
        this.category = category;
        this.action = action;
        this.deviceId = deviceId;
        // The date comes from ApiRequester's server time rather than the device clock and is
        // formatted with a Chinese locale.
        this.date = new SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(new Date(ApiRequester.getInstance().currentServerTime()));
    }

    @Override
    public final void insertGlobal(ExtraParams extraParams) {
        this.dataMap.putAll(extraParams.getParams());
        // Public params are added second, so they replace any extra param with the same key.
        this.dataMap.putAll(ControllerCenter.getGlobalEnvStruct().getPublicParamMap());
    }

    @Override
    public final byte[] generate() {
        String generateString = generateString();
        if (ControllerCenter.getGlobalEnvStruct().isPrintLogDetail()) {
            Log.i(StringDecoder.decodeString(""), generateString);
        }
        // getBytes() here uses the platform default charset.
        return generateString.getBytes();
    }

    @Override
    public final String generateString() {
        StringBuilder sb = new StringBuilder();
        LogMessages.appendTwoDecodedSimple("", sb, "");
        LogMessages.appendTwoDecoded(sb, this.category, "", "");
        LogMessages.appendTwoDecoded(sb, this.action, "", "");
        LogMessages.appendTwoDecoded(sb, this.date, "", "");
        LogMessages.appendTwoPlain(sb, this.deviceId, "");
        for (Map.Entry<String, Object> entry : this.dataMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append(StringDecoder.decodeString(""));
            sb.append(entry.getValue());
            sb.append(StringDecoder.decodeString(""));
        }
        // Drops the final character, which is the separator written after the last map entry when
        // the map is not empty.
        return sb.subSequence(0, sb.length() - 1).toString();
    }
}
