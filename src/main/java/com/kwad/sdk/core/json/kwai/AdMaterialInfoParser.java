/*
 * Maps an AdInfo.AdMaterialInfo to and from JSON: an int material type, a boolean voice flag and a
 * list of MaterialFeature entries. parseJson rebuilds the list from a JSON array, letting each
 * MaterialFeature parse its own element. toJson writes the three fields under keys from
 * StringDecoder.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdMaterialInfoParser implements JsonConverter {
    public static void parseJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        adMaterialInfo.materialType = jSONObject.optInt(StringDecoder.decodeString(""), new Integer(StringDecoder.decodeString("")).intValue());
        // Both defaults are parsed from decoded strings on every call; the Boolean one is used
        // only when the key is absent or not a boolean.
        adMaterialInfo.videoVoice = jSONObject.optBoolean(StringDecoder.decodeString(""), new Boolean(StringDecoder.decodeString("")).booleanValue());
        // The list is always replaced, so earlier entries are dropped and a missing or non-array
        // key leaves an empty list.
        adMaterialInfo.materialFeatureList = new ArrayList();
        JSONArray jSONArray = jSONObject.optJSONArray(StringDecoder.decodeString(""));
        if (jSONArray != null)
            for (int i = 0; i < jSONArray.length(); i++) {
                AdInfo.AdMaterialInfo.MaterialFeature materialFeature = new AdInfo.AdMaterialInfo.MaterialFeature();
                // optJSONObject yields null for an element that is not an object, yet an entry is
                // still added, so a 3-element array gives 3 features.
                materialFeature.parseJson(jSONArray.optJSONObject(i));
                adMaterialInfo.materialFeatureList.add(materialFeature);
            }
    }

    public static JSONObject toJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject jSONObject) {
        if (jSONObject == null)
            jSONObject = new JSONObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adMaterialInfo.materialType);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adMaterialInfo.videoVoice);
        JsonUtils.putValue(jSONObject, StringDecoder.decodeString(""), adMaterialInfo.materialFeatureList);
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseJson((AdInfo.AdMaterialInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdInfo.AdMaterialInfo) jsonModel, jSONObject);
    }
}
