/*
 * Maps a ReportDetail, including its nested ReportItemInfo, to and from a JSONObject field by
 * field. Reading fills int, long and double fields with the opt getters' defaults for absent keys,
 * resets string fields to empty on an explicit JSON null, and rebuilds itemInfo from scratch.
 * Writing hands each field to JsonUtils.put in the same order parseJson reads them. Both
 * JsonConverter overrides cast the JsonModel to ReportDetail and delegate to the static methods.
 */
package com.kwad.sdk.core.json.kwai;

import app.text.StringDecoder;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.report.ReportData.ReportDetail;
import com.kwad.sdk.core.report.ReportData.ReportItemInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ReportDetailJson implements JsonConverter {
    static public void parseJson(ReportDetail g, JSONObject json) {
        // A null source returns at once, so every field of g keeps its prior value rather than
        // being reset to defaults.
        if (json == null) {
            return;
        }
        // Each optInt yields 0 when its key is absent or holds a non-numeric value, so a missing
        // field cannot be told apart from an explicit 0.
        g.typeId = json.optInt(StringDecoder.decodeString(""));
        g.subType = json.optInt(StringDecoder.decodeString(""));
        g.source = json.optInt(StringDecoder.decodeString(""));
        g.status = json.optInt(StringDecoder.decodeString(""));
        g.code = json.optInt(StringDecoder.decodeString(""));
        g.retryCount = json.optInt(StringDecoder.decodeString(""));
        g.duration = json.optInt(StringDecoder.decodeString(""));
        g.width = json.optInt(StringDecoder.decodeString(""));
        g.height = json.optInt(StringDecoder.decodeString(""));
        // optString gives empty text for an absent key; when the value under the checked key is
        // JSONObject.NULL, the text just read is replaced with empty string. The same pattern
        // repeats for url, iconUrl, label, tag, title and summary.
        g.text = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            g.text = "";
        }
        g.posX = json.optInt(StringDecoder.decodeString(""));
        g.posY = json.optInt(StringDecoder.decodeString(""));
        g.level = json.optInt(StringDecoder.decodeString(""));
        g.url = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            g.url = "";
        }
        g.iconUrl = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            g.iconUrl = "";
        }
        g.begin = json.optInt(StringDecoder.decodeString(""));
        g.end = json.optInt(StringDecoder.decodeString(""));
        g.label = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            g.label = "";
        }
        g.tag = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            g.tag = "";
        }
        g.count = json.optInt(StringDecoder.decodeString(""));
        g.total = json.optInt(StringDecoder.decodeString(""));
        // startTime and endTime use optLong, which gives 0 when absent and keeps values beyond the
        // int range, such as 3000000000, that an int field could not hold.
        g.startTime = json.optLong(StringDecoder.decodeString(""));
        g.endTime = json.optLong(StringDecoder.decodeString(""));
        g.flag = json.optInt(StringDecoder.decodeString(""));
        g.mode = json.optInt(StringDecoder.decodeString(""));
        g.extraMode = json.optInt(StringDecoder.decodeString(""));
        g.priority = json.optInt(StringDecoder.decodeString(""));
        // itemInfo is replaced by a new ReportItemInfo on every parse, even when the nested object
        // is absent, so any item held before is dropped.
        g.itemInfo = new ReportItemInfo();
        // optJSONObject gives null when the key is missing or its value is not a JSON object; the
        // new ReportItemInfo receives that result as it is.
        g.itemInfo.parseJson(json.optJSONObject(StringDecoder.decodeString("")));
        g.rank = json.optInt(StringDecoder.decodeString(""));
        // elapsed is read as a long for the same range reason as startTime and endTime.
        g.elapsed = json.optLong(StringDecoder.decodeString(""));
        g.group = json.optInt(StringDecoder.decodeString(""));
        g.bucket = json.optInt(StringDecoder.decodeString(""));
        g.slot = json.optInt(StringDecoder.decodeString(""));
        // Unlike the integer getters, optDouble returns NaN rather than 0 for an absent or
        // non-numeric ratio, so code reading ratio must allow for NaN.
        g.ratio = json.optDouble(StringDecoder.decodeString(""));
        g.index = json.optInt(StringDecoder.decodeString(""));
        g.title = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            g.title = "";
        }
        g.offset = json.optInt(StringDecoder.decodeString(""));
        g.limit = json.optInt(StringDecoder.decodeString(""));
        g.page = json.optInt(StringDecoder.decodeString(""));
        g.pageSize = json.optInt(StringDecoder.decodeString(""));
        g.channel = json.optInt(StringDecoder.decodeString(""));
        g.scene = json.optInt(StringDecoder.decodeString(""));
        g.placement = json.optInt(StringDecoder.decodeString(""));
        g.summary = json.optString(StringDecoder.decodeString(""));
        if (json.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            g.summary = "";
        }
    }

    static public JSONObject toJson(ReportDetail g, JSONObject json) {
        // With a null target a new object is created; otherwise the fields go into the caller's
        // object and that same object is returned, so a caller can merge into an object it already
        // holds.
        if (json == null) {
            json = new JSONObject();
        }
        // Each key comes from its own StringDecoder.decodeString call; when a field is added or
        // renamed, its read in parseJson and its write here both need the matching key.
        JsonUtils.put(json, StringDecoder.decodeString(""), g.typeId);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.subType);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.source);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.status);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.code);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.retryCount);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.duration);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.width);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.height);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.text);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.posX);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.posY);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.level);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.url);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.iconUrl);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.begin);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.end);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.label);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.tag);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.count);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.total);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.startTime);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.endTime);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.flag);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.mode);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.extraMode);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.priority);
        // itemInfo is passed as the model object itself rather than converted here, so how it
        // appears in the output depends on JsonUtils.put.
        JsonUtils.put(json, StringDecoder.decodeString(""), g.itemInfo);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.rank);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.elapsed);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.group);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.bucket);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.slot);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.ratio);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.index);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.title);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.offset);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.limit);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.page);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.pageSize);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.channel);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.scene);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.placement);
        JsonUtils.put(json, StringDecoder.decodeString(""), g.summary);
        return json;
    }

    @Override
    public void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException when the model is not a ReportDetail.
        parseJson((ReportDetail) jsonModel, json);
    }

    @Override
    public JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // Same cast rule as parseJson; the returned object is the one the static toJson filled.
        return toJson((ReportDetail) jsonModel, json);
    }
}
