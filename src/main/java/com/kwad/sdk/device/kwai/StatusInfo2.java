/*
 * Carries three integer status values (count, level and flags) and converts them to and from JSON.
 * obtain() returns null unless the sampling config service enables status collection, and
 * otherwise gets an instance from OperatorResolver. readFields is public and static here, and
 * toJson returns the writeFields result without calling afterToJson.
 */
package com.kwad.sdk.device.kwai;

import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.SamplingConfigService;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.OperatorResolver;

import org.json.JSONObject;

public final class StatusInfo2 extends BaseJsonModel implements JsonModel {

    public int count;
    public int level;
    public int flags;

    /**
     * Stores the values as given, with no range check.
     */
    public StatusInfo2(int count, int level, int flags) {
        this.count = count;
        this.level = level;
        this.flags = flags;
    }

    /**
     * Synchronized on the class, so the config check and the resolver call do not interleave
     * across threads.
     */
    public static synchronized StatusInfo2 obtain() {
        if (!ServiceProvider.get(SamplingConfigService.class).isStatusEnabled()) {
            return null;
        }
        return OperatorResolver.obtainStatusInfo();
    }

    /**
     * A null object leaves the fields untouched; a missing key sets that field to -1.
     */
    public static void readFields(StatusInfo2 statusInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        statusInfo.count = jSONObject.optInt(StringDecoder.decodeString(""), -1);
        statusInfo.level = jSONObject.optInt(StringDecoder.decodeString(""), -1);
        statusInfo.flags = jSONObject.optInt(StringDecoder.decodeString(""), -1);
    }

    public static JSONObject writeFields(StatusInfo2 statusInfo, JSONObject jSONObject) {
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), statusInfo.count);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), statusInfo.level);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), statusInfo.flags);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonModel
    public final void parseJson(@Nullable JSONObject jSONObject) {
        readFields(this, jSONObject);
        super.afterParseJson(jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonModel
    public final JSONObject toJson() {
        return writeFields(this, new JSONObject());
    }
}
