/*
 * Builds the request that uploads collected app-event models: the constructor serializes the
 * models into a JSON array and puts it in the request body along with three fixed values, and the
 * endpoint comes from ApiConfig.
 */
package com.kwad.sdk.collector.kwai;

import com.kwad.sdk.ApiConfig;
import com.kwad.sdk.collector.model.CollectModel;
import com.kwad.sdk.core.network.BaseRequest;

import app.text.StringDecoder;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppEventRequest extends BaseRequest {
    
    public AppEventRequest(Collection<CollectModel> collections) {
        this.putBody(StringDecoder.decodeString(""), toJsonArray(collections));
        this.putBody(StringDecoder.decodeString(""), 1);
        this.putBody(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        this.putBody(StringDecoder.decodeString(""), 3032500);
    }
    
    /**
     * Models whose toJson returns null are skipped, so the array can be shorter than the
     * collection; an empty collection gives an empty array, and a null one throws
     * NullPointerException in the loop.
     */
    public static JSONArray toJsonArray(Collection<CollectModel> paramCollection) {
        JSONArray localJSONArray = new JSONArray();
        for (CollectModel model : paramCollection) {
            JSONObject localJSONObject = model.toJson();
            if (localJSONObject != null) {
                localJSONArray.put(localJSONObject);
            }
        }
        return localJSONArray;
    }

    @Override
    public final String getUrl() {
        return ApiConfig.getAppEventUrl();
    }
}
