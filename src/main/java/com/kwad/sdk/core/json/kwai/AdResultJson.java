/*
 * Maps an AdResult, a name plus a list of ReportInfo entries, to and from JSON. parseJson and
 * toJson cast the JsonModel and delegate to the static readFields and writeFields.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.report.kwai.AdResult;
import com.kwad.sdk.report.kwai.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdResultJson implements JsonConverter {
    public static void readFields(AdResult adresult, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        adresult.name = jsonobject.optString(StringDecoder.decodeString(""));
        if (jsonobject.opt(StringDecoder.decodeString("")) == JSONObject.NULL) {
            adresult.name = "";
        }
        // The list is replaced on every parse. A missing or non-array value therefore leaves an
        // empty list and does not keep earlier items.
        adresult.items = new ArrayList<>();
        JSONArray jsonarray = jsonobject.optJSONArray(StringDecoder.decodeString(""));
        if (jsonarray != null) {
            // Entries are parsed in array order, with one new ReportInfo each, so a three-element
            // array gives a three-item list in the same order.
            for (int i = 0; i < jsonarray.length(); i++) {
                BaseJsonModel reportinfo = new ReportInfo();
                reportinfo.parseJson(jsonarray.optJSONObject(i));
                ((List) adresult.items).add(reportinfo);
            }
        }
    }

    public static JSONObject writeFields(AdResult adresult, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), adresult.name);
        // The list object is handed to JsonUtils.putValue as it is, so how it becomes JSON depends
        // on that helper.
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), adresult.items);
        return jsonobject;
    }

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((AdResult) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((AdResult) jsonmodel, jsonobject);
    }
}
