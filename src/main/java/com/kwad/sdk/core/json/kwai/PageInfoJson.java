/*
 * Moves the single int pageType of PageInfo in and out of a JSONObject. The JsonConverter methods
 * cast the model and call the statics.
 */
package com.kwad.sdk.core.json.kwai;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public final class PageInfoJson implements JsonConverter {
    public static void readFields(PageInfo pageinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // pageType becomes 0 when the key is absent or not numeric, and numeric text such as "2"
        // reads as 2.
        pageinfo.pageType = jsonobject.optInt(StringDecoder.decodeString(""));
    }

    /**
     * Reuses the given object or makes a new one when it is null.
     */
    public static JSONObject writeFields(PageInfo pageinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        JsonUtils.putValue(jsonobject, StringDecoder.decodeString(""), pageinfo.pageType);
        return jsonobject;
    }

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        readFields((PageInfo) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return writeFields((PageInfo) jsonmodel, jsonobject);
    }
}
