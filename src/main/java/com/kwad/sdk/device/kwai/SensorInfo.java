/*
 * Captures one sensor reading (its type, timestamp and value array) and serializes it to JSON.
 * fromEvent builds an instance from an Android SensorEvent. toJson writes the type and timestamp
 * through writeFields, and the overridden afterToJson then appends the values list. parseJson
 * restores only the type and the timestamp.
 */
package com.kwad.sdk.device.kwai;

import android.hardware.SensorEvent;

import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SensorInfo extends BaseJsonModel implements JsonModel {
    public int sensorType = -1;
    /**
     * fromEvent fills this in the event's array order; it starts empty so serialization never sees
     * null.
     */
    public List<Float> values = new ArrayList();
    public long timestamp = 0;

    /**
     * Returns null for a null event. eventTime is divided by 1000 with integer truncation, so
     * 1234999 becomes 1234.
     */
    public static SensorInfo fromEvent(SensorEvent sensorEvent, long eventTime) {
        if (sensorEvent == null) {
            return null;
        }
        SensorInfo sensorInfo = new SensorInfo();
        sensorInfo.sensorType = sensorEvent.sensor.getType();
        sensorInfo.timestamp = eventTime / 1000;
        for (float value : sensorEvent.values) {
            sensorInfo.values.add(Float.valueOf(value));
        }
        return sensorInfo;
    }

    private void readFields(SensorInfo sensorInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt and optLong without a fallback give 0 for a missing key, not the -1 field
        // default.
        sensorInfo.sensorType = jSONObject.optInt(StringDecoder.decodeString(""));
        sensorInfo.timestamp = jSONObject.optLong(StringDecoder.decodeString(""));
        super.afterToJson(jSONObject);
    }

    public static JSONObject writeFields(SensorInfo sensorInfo, JSONObject jSONObject) {
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), sensorInfo.sensorType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), sensorInfo.timestamp);
        return jSONObject;
    }

    @Override
    public final void afterToJson(JSONObject jSONObject) {
        // Runs the base hook first and then adds the values list under its own key, so every
        // toJson result carries the list.
        super.afterToJson(jSONObject);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), this.values);
    }

    @Override
    public final void parseJson(@Nullable JSONObject jSONObject) {
        readFields(this, jSONObject);
        afterParseJson(jSONObject);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject writeFields = writeFields(this, new JSONObject());
        afterToJson(writeFields);
        return writeFields;
    }
}
