/*
 * Maps an IntPair model to and from a JSONObject with two int keys. The JsonConverter methods cast
 * the generic model and hand off to the static readFields and writeFields.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.feature.kwai.kwai.AdMatrixDataHolder.IntPair;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class IntPairJsonParser implements JsonConverter {
    /**
     * With null input the pair keeps its values; a missing key gives 0, and optInt truncates a
     * decimal, so 7.9 becomes 7.
     */
    public static void readFields(IntPair intPair, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        intPair.first = jsonObject.optInt(StringDecoder.decodeString(""));
        intPair.second = jsonObject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * The supplied object is filled in place and returned, or a new one is built when it is null.
     */
    public static JSONObject writeFields(IntPair intPair, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), intPair.first);
        JsonUtils.put(jsonObject, StringDecoder.decodeString(""), intPair.second);
        return jsonObject;
    }

    /**
     * The cast throws ClassCastException for any other model type.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((IntPair) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((IntPair) jsonModel, jsonObject);
    }
}
