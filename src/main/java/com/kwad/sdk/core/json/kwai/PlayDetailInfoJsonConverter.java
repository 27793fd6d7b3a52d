/*
 * Builds a PlayDetailInfo from a JSONObject by reading one int type and six nested models, and
 * writes them back out. Each nested model is newly created, attached to playDetailInfo, then asked
 * to parse its own sub-object, so PatchAdInfo here is filled through its own parseJson rather than
 * by this class. Serialization hands the int and the six model references to JsonUtils.put in the
 * same order.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.ActionBarInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DetailCommonInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DetailWebCardInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DrawAdInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.PatchAdInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/** Reads and writes PlayDetailInfo as JSON; nested parts are always created, even when absent. */
public final class PlayDetailInfoJsonConverter implements JsonConverter {
    public static void parsePlayDetailInfo(PlayDetailInfo playDetailInfo, JSONObject jSONObject) {
        // With null input the method returns before any nested model is created, so existing
        // nested fields are left as they were, possibly null.
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 when type is missing or not numeric.
        playDetailInfo.type = jSONObject.optInt(StringDecoder.decodeString(""));
        // The steps create, attach, parse repeat for all six parts. A missing or non-object
        // sub-object makes optJSONObject return null, and the nested parseJson then receives that
        // null while the fresh instance stays attached.
        DetailWebCardInfo detailWebCardInfo = new DetailWebCardInfo();
        playDetailInfo.detailWebCardInfo = detailWebCardInfo;
        detailWebCardInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        DetailTopToolBarInfo detailTopToolBarInfo = new DetailTopToolBarInfo();
        playDetailInfo.detailTopToolBarInfo = detailTopToolBarInfo;
        detailTopToolBarInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        ActionBarInfo actionBarInfo = new ActionBarInfo();
        playDetailInfo.actionBarInfo = actionBarInfo;
        actionBarInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        PatchAdInfo patchAdInfo = new PatchAdInfo();
        playDetailInfo.patchAdInfo = patchAdInfo;
        patchAdInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        DetailCommonInfo detailCommonInfo = new DetailCommonInfo();
        playDetailInfo.detailCommonInfo = detailCommonInfo;
        detailCommonInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
        DrawAdInfo drawAdInfo = new DrawAdInfo();
        playDetailInfo.drawAdInfo = drawAdInfo;
        drawAdInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decodeString("")));
    }

    /**
     * Puts type and then the six nested models into the given object or a new one, and returns it.
     */
    public static JSONObject toPlayDetailInfoJson(PlayDetailInfo playDetailInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), playDetailInfo.type);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), playDetailInfo.detailWebCardInfo);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), playDetailInfo.detailTopToolBarInfo);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), playDetailInfo.actionBarInfo);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), playDetailInfo.patchAdInfo);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), playDetailInfo.detailCommonInfo);
        JsonUtils.put(jSONObject, StringDecoder.decodeString(""), playDetailInfo.drawAdInfo);
        return jSONObject;
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Only a PlayDetailInfo may be passed; any other JsonModel triggers ClassCastException
        // here.
        parsePlayDetailInfo((PlayDetailInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toPlayDetailInfoJson((PlayDetailInfo) jsonModel, jSONObject);
    }
}
