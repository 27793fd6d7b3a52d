/*
 * Records several device settings as three-state flags and converts them to and from JSON. Each
 * field uses 0 for not set, and toFlag maps a boolean to 1 or 2. The public setters fill every
 * field except data roaming this way. The constructor reads only one secure setting, for
 * adbEnabled, so the other fields stay 0 until a caller uses the setters or parseJson. writeFields
 * and readFields handle the seven fields in the same order under decoded keys.
 */
package com.kwad.sdk.device.kwai;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class SettingsInfo extends BaseJsonModel implements JsonModel {
    public int adbEnabled;
    public int accessibility;
    public int airplaneMode;
    public int dataRoaming;
    public int locationMode;

    public int autoRotate;
    public int unknownSources;

    /**
     * Resets every field to 0 first; with a null context nothing is read and adbEnabled also stays
     * 0.
     */
    public SettingsInfo(Context context) {
        this.airplaneMode = 0;
        this.accessibility = 0;
        this.autoRotate = 0;
        this.dataRoaming = 0;
        this.adbEnabled = 0;
        this.locationMode = 0;
        this.unknownSources = 0;
        if (context != null) {
            // Reads a Settings.Secure integer with fallback 0. Any positive value gives flag 1,
            // and 0 or a missing setting gives flag 2.
            setAdbEnabled(Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decodeString(""), 0) > 0);
        }
    }

    private void readFields(SettingsInfo settingsInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt without a fallback yields 0 for a missing key, which matches the not-set meaning.
        settingsInfo.airplaneMode = jSONObject.optInt(StringDecoder.decodeString(""));
        settingsInfo.accessibility = jSONObject.optInt(StringDecoder.decodeString(""));
        settingsInfo.autoRotate = jSONObject.optInt(StringDecoder.decodeString(""));
        settingsInfo.dataRoaming = jSONObject.optInt(StringDecoder.decodeString(""));
        settingsInfo.adbEnabled = jSONObject.optInt(StringDecoder.decodeString(""));
        settingsInfo.locationMode = jSONObject.optInt(StringDecoder.decodeString(""));
        settingsInfo.unknownSources = jSONObject.optInt(StringDecoder.decodeString(""));
        super.afterParseJson(jSONObject);
    }

    public static JSONObject writeFields(SettingsInfo settingsInfo, JSONObject jSONObject) {
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), settingsInfo.airplaneMode);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), settingsInfo.accessibility);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), settingsInfo.autoRotate);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), settingsInfo.dataRoaming);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), settingsInfo.adbEnabled);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), settingsInfo.locationMode);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), settingsInfo.unknownSources);
        return jSONObject;
    }

    /**
     * Private, so only the constructor sets this field from a boolean.
     */
    private void setAdbEnabled(boolean enabled) {
        this.adbEnabled = toFlag(enabled);
    }

    // 1 for enabled, 2 for disabled; 0 means not set
    public static int toFlag(boolean enabled) {
        return enabled ? 1 : 2;
    }

    /**
     * Stores 1 for true and 2 for false through toFlag; the setters below follow the same rule.
     */
    public final void setAirplaneMode(boolean enabled) {
        this.airplaneMode = toFlag(enabled);
    }

    public final void setAccessibility(boolean enabled) {
        this.accessibility = toFlag(enabled);
    }

    public final void setAutoRotate(boolean enabled) {
        this.autoRotate = toFlag(enabled);
    }

    public final void setLocationMode(boolean enabled) {
        this.locationMode = toFlag(enabled);
    }

    public final void setUnknownSources(boolean enabled) {
        this.unknownSources = toFlag(enabled);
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
