/*
 * Builds the request that asks for the status of a list of package names. The names are wrapped in
 * PackageListBody, serialized to a JSON object under one key, and put in the body with two fixed
 * values; the endpoint comes from ApiConfig.
 */
package com.kwad.sdk.collector.kwai;

import com.kwad.sdk.ApiConfig;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public final class AppStatusRequest extends BaseRequest {
    public PackageListBody body;
    
    public AppStatusRequest(List<String> packageNameList) {
        body = new PackageListBody(packageNameList);
        this.putBody(StringDecoder.decodeString(""), body.toJson());
        this.putBody(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        this.putBody(StringDecoder.decodeString(""), 3032500);
    }
    
    @Override
    public final String getUrl() {
        return ApiConfig.getAppStatusUrl();
    }

    public static final class PackageListBody {
        public List<String> packageNames;

        public PackageListBody(List<String> paramList) {
            // The list is kept by reference, not copied.
            this.packageNames = paramList;
        }

        public final JSONObject toJson() {
            JSONObject localJSONObject = new JSONObject();
            JsonUtils.putList(localJSONObject, StringDecoder.decodeString(""), this.packageNames);
            return localJSONObject;
        }
    }
}
