/*
 * Builds a network request that uploads one string value plus a list of strings, sent as a JSON
 * array, to the batch upload URL. The constructor adds these two body fields. The buildBaseBody
 * override adds fixed fields plus the context id and name from ContextService, and buildBaseHeader
 * adds no headers.
 */
package com.kwad.components.ad.kwai;

import com.kwad.sdk.ApiConfig;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;

import app.text.StringDecoder;

import java.util.List;

import org.json.JSONArray;

public final class BatchUploadRequest extends BaseRequest {

    public BatchUploadRequest(String value, List<String> values) {
        putBody(StringDecoder.decodeString(""), value);
        JSONArray array = new JSONArray(values);
        putBody(StringDecoder.decodeString(""), array);
    }

    @Override
    public final void buildBaseBody() {
        putBody(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        putBody(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        putBody(StringDecoder.decodeString(""), 3032500);
        putBody(StringDecoder.decodeString(""), ServiceProvider.get(ContextService.class).getContextId());
        putBody(StringDecoder.decodeString(""), ServiceProvider.get(ContextService.class).getContextName());
        putBody(StringDecoder.decodeString(""), 1);
    }

    @Override
    public final void buildBaseHeader() {
    }

    @Override
    public final String getUrl() {
        return ApiConfig.getBatchUploadUrl();
    }
}
