/*
 * Builds the config-fetch request that SdkConfigManager.requestConfig sends. Its body holds a
 * one-element array containing an empty JSON object, plus locale info. It asks the base request to
 * add the app package name parameter and targets the init URL.
 */
package com.kwad.components.core.request;

import app.text.StringDecoder;

import com.kwad.sdk.ApiConfig;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.LocaleUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SdkInitRequest extends BaseRequest {

    public SdkInitRequest() {
        JSONArray array = new JSONArray();
        JsonUtils.put(array, new JSONObject());
        putBody(StringDecoder.decodeString(""), array);
        putBody(StringDecoder.decodeString(""), LocaleUtils.getLocaleInfo());
    }

    @Override
    public final boolean isAddAppPackageNameParam() {
        return true;
    }

    @Override
    public final String getUrl() {
        return ApiConfig.getInitUrl();
    }
}
