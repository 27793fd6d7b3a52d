/*
 * Holds a network type and a signal level for a device report, and converts them to and from JSON.
 * obtain() is the entry point: it returns null unless the sampling config service enables network
 * collection, and otherwise leaves creation to OperatorResolver. parseJson and toJson go through
 * the readFields and writeFields helpers before the base-class hooks run.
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

public final class NetworkInfo2 extends BaseJsonModel implements JsonModel {

    /**
     * -1 marks a value that is not known; readFields also falls back to -1 when a key is absent.
     */
    public int networkType = -1;
    public int signalLevel = -1;

    /**
     * Static and synchronized on the class, so concurrent callers run the config check and the
     * resolver call one at a time.
     */
    public static synchronized NetworkInfo2 obtain() {
        if (!ServiceProvider.get(SamplingConfigService.class).isNetworkEnabled()) {
            return null;
        }
        return OperatorResolver.obtainNetworkInfo();
    }

    private void readFields(NetworkInfo2 networkInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        networkInfo.networkType = jSONObject.optInt(StringDecoder.decodeString(""), -1);
        networkInfo.signalLevel = jSONObject.optInt(StringDecoder.decodeString(""), -1);
        super.afterToJson(jSONObject);
    }

    public static JSONObject writeFields(NetworkInfo2 networkInfo, JSONObject jSONObject) {
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), networkInfo.networkType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), networkInfo.signalLevel);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonModel
    public final void parseJson(@Nullable JSONObject jSONObject) {
        readFields(this, jSONObject);
        afterParseJson(jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonModel
    public final JSONObject toJson() {
        // Fields are written first so that the base afterToJson hook sees, and can add to, an
        // already filled object.
        JSONObject writeFields = writeFields(this, new JSONObject());
        afterToJson(writeFields);
        return writeFields;
    }
}
