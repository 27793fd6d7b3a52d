package com.tencent.open.utils;

import android.content.Context;
import android.os.Bundle;

import app.auth.LocalCache;
import app.report.HttpClient;
import app.report.HttpResponse2;
import app.support.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK's open-API request (the SDK is not served): the parameters go with the request
 * through the SDK's HTTP client (app.report.HttpClient), and the answer is read as JSON.
 */
public final class HttpUtils {

    public static class NetworkUnavailableException extends IOException {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends IOException {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    private HttpUtils() {
    }

    public static JSONObject request(LocalCache token, Context context, String url, Bundle params, String method)
            throws IOException, JSONException {
        if (!AppUtils.isNetworkAvailable(context)) {
            throw new NetworkUnavailableException(url);
        }
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, String.valueOf(params.get(key)));
            }
        }
        HttpResponse2 response = "POST".equalsIgnoreCase(method)
                ? HttpClient.getInstance().httpPost(url, values)
                : HttpClient.getInstance().httpGetWithParams(url, values);
        if (response.statusCode != 200) {
            throw new HttpStatusException("http status " + response.statusCode);
        }
        return AppUtils.parseJson(response.readBody());
    }
}
