/*
 * Uploads one cached LogRecord and returns its HttpResponse, choosing the path by config.bodyType.
 * Type 0 posts the in-memory bytes through a signed request built here. Type 1 passes the body
 * file to ApiRequester.postRequest. Any other type returns a new HttpResponse without a request.
 * When the response succeeds and deleteOnSuccess is set, the body file is deleted.
 */
package com.efs.sdk.base.core.sender;

import androidx.annotation.NonNull;

import com.efs.sdk.base.core.api.ApiRequester;
import com.efs.sdk.base.core.api.ConfigSyncListener;
import com.efs.sdk.base.core.api.RequestParams;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.request.LogRecord;
import com.efs.sdk.base.core.request.RequestConfig;
import com.efs.sdk.base.core.util.FileUtil2;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.HttpRequest;
import com.efs.sdk.base.core.util.http.RequestBuilder;
import com.efs.sdk.base.http.HttpResponse;
import app.text.StringDecoder;

import java.util.HashMap;

public final class HttpRequestSender implements HttpHandler {
    @Override // com.efs.sdk.base.core.sender.HttpHandler
    @NonNull
    public final HttpResponse sendRequest(LogRecord logRecord, boolean deleteOnSuccess) {
        HttpResponse postRequest;
        // The record's config fields and its size are copied into the request params. params.time
        // receives the size, which is sent as a header below.
        RequestParams params = RequestParams.create();
        RequestConfig requestConfig = logRecord.config;
        params.extraInfo = requestConfig.tag;
        params.sceneId = requestConfig.encryptType;
        params.signType = requestConfig.protocol;
        params.mode = requestConfig.logType;
        params.time = logRecord.getSize();
        String url = ConfigManager.getInstance().getUrl(false);
        int bodyType = logRecord.config.bodyType;
        if (bodyType != 0) {
            postRequest = 1 != bodyType ? new HttpResponse() : ApiRequester.getInstance().postRequest(url, params, logRecord.bodyFile, logRecord.flags.compressed);
        } else {
            ApiRequester apiRequester = ApiRequester.getInstance();
            byte[] body = logRecord.bodyBytes;
            boolean compressed = logRecord.flags.compressed;
            // The signed params travel in a header, and the value from buildSign becomes the
            // request URL passed to RequestBuilder. That URL is logged only when ApiRequester has
            // logging enabled.
            String buildSignedParams = params.buildSignedParams();
            String buildSign = ApiRequester.buildSign(url, params);
            if (apiRequester.logEnabled) {
                Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("").concat(String.valueOf(buildSign)));
            }
            HashMap<String, String> headers = new HashMap<>(1);
            headers.put(StringDecoder.decodeString(""), buildSignedParams);
            RequestBuilder requestBuilder = new RequestBuilder(buildSign).addHeaders(headers);
            HttpRequest request = requestBuilder.request;
            request.body = body;
            request.asFile = true;
            // Adds headers for the log type, the size as text and the compressed flag, and
            // attaches ConfigSyncListener to the request before executing it.
            postRequest = requestBuilder.addHeader(StringDecoder.decodeString(""), params.mode).addHeader(StringDecoder.decodeString(""), "" + params.time).addHeader(StringDecoder.decodeString(""), Boolean.toString(compressed)).setListener(ConfigSyncListener.getInstance()).build().execute();
        }
        if (postRequest.succ && deleteOnSuccess) {
            FileUtil2.delete(logRecord.bodyFile);
        }
        return postRequest;
    }
}
