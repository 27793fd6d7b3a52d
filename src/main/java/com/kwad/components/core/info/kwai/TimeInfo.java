/*
 * Holds two long values, foreground and background, and writes them to a new JSON object under
 * decoded keys; parseJson leaves the fields unchanged, so both stay 0 unless assigned.
 */
package com.kwad.components.core.info.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

/**
 * 时间信息
 */
public final class TimeInfo implements JsonModel {
    public long foreground;
    public long background;

    @Override
    public final void parseJson(@Nullable JSONObject json) {

    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, StringDecoder.decode(""), foreground);
        JsonUtils.putValue(json, StringDecoder.decode(""), background);
        return json;
    }
}
