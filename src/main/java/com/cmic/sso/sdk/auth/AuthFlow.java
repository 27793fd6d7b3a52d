/*
 * Runs the follow-up stage of an authentication exchange by turning one HTTP response into the
 * next request to send. handleResponse records the status code, stores a token header the first
 * time one appears, reads a next-URL header and builds a RequestSpec request to that URL.
 * retryRequest builds a ValidateRequest carrying the response body, sends it to the stored token
 * value used as the URL, and then clears the token. Both paths tag the AuthCallback through
 * EncodeUtils. The two public fields carry state between calls, so one instance must serve a whole
 * exchange.
 */
package com.cmic.sso.sdk.auth;

import android.text.TextUtils;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.error.HttpResponse2;
import com.cmic.sso.sdk.request.BaseRequest;
import com.cmic.sso.sdk.request.RequestSpec;
import com.cmic.sso.sdk.request.ValidateRequest;
import com.cmic.sso.sdk.request2.RequestInfo;
import com.cmic.sso.sdk.util.EncodeUtils;

import app.text.StringDecoder;

import java.util.List;
import java.util.Map;

/**
 * One instance is owned by RequestDispatcher and reused for every hop of a chain; authToken and
 * nextUrl persist between calls.
 */
public class AuthFlow {

    public String authToken;
    public String nextUrl;

    /**
     * Wraps the request in a RequestInfo and adds one extra header only when the method matches a
     * specific decoded value; other methods get no extra header.
     */
    private RequestInfo buildRequest(String url, String token, String method, BaseRequest request) {
        RequestInfo respInfo = new RequestInfo(url, request, method, token);
        if (method.equals(StringDecoder.decodeString(""))) {
            respInfo.putHeader(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return respInfo;
    }

    public RequestInfo handleResponse(RequestInfo originRequest, HttpResponse2 resp, AuthCallback authCallback) {
        Map<String, List<String>> headersMap = resp.getHeaders();

        // The token is captured only while none is held, so the first response carrying the header
        // wins until retryRequest clears it.
        if (TextUtils.isEmpty(authToken)) {
            List<String> tokenList = headersMap.get(StringDecoder.decodeString(""));
            if (tokenList != null && tokenList.size() > 0) {
                authToken = tokenList.get(0);
            }
        }

        // Stores the HTTP status code as text through appendToSecondKey, so a 302 is recorded as
        // "302".
        EncodeUtils.appendToSecondKey(authCallback, String.valueOf(resp.getStatusCode()));
        List<String> valueList = headersMap.get(StringDecoder.decodeString(""));
        // Tries the exact header name first and the lower-cased name second, so servers that send
        // either spelling are matched.
        if (valueList == null || valueList.isEmpty()) {
            valueList = headersMap.get(StringDecoder.decodeString("").toLowerCase());
        }
        // If neither lookup finds a value, nextUrl keeps whatever an earlier response set and the
        // request below targets that URL.
        if (valueList != null && valueList.size() > 0) {
            nextUrl = valueList.get(0);
            if (!TextUtils.isEmpty(nextUrl)) {
                // The marker appended to the callback is chosen from a stored setting: one of two
                // known values, or a default branch for anything else, including an absent
                // setting.
                String changeBearer = authCallback.getString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                if (StringDecoder.decodeString("").equals(changeBearer)) {
                    EncodeUtils.appendToFirstKey(authCallback, StringDecoder.decodeString(""));
                } else if (StringDecoder.decodeString("").equals(changeBearer)) {
                    EncodeUtils.appendToFirstKey(authCallback, StringDecoder.decodeString(""));
                } else {
                    EncodeUtils.appendToFirstKey(authCallback, StringDecoder.decodeString(""));
                }
            }
        }

        StringDecoder.decodeString("");
        // 构造待执行的动作
        RequestSpec request = new RequestSpec(originRequest.getConfig().getSignKey());
        // The follow-up keeps the original token and the original Network, so later hops travel
        // over the same binding as the first.
        RequestInfo nextRequest = buildRequest(nextUrl, originRequest.getToken(), StringDecoder.decodeString(""), request);
        nextRequest.setNetwork(originRequest.getNetwork());
        return nextRequest;
    }

    public String getAuthToken() {
        return authToken;
    }

    public RequestInfo retryRequest(RequestInfo orginRequest, HttpResponse2 resp, AuthCallback authCallback) {
        // Applies the same three-way marker choice as handleResponse before the status code is
        // recorded.
        String changeBearer = authCallback.getString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        if (StringDecoder.decodeString("").equals(changeBearer)) {
            EncodeUtils.appendToFirstKey(authCallback, StringDecoder.decodeString(""));
        } else if (StringDecoder.decodeString("").equals(changeBearer)) {
            EncodeUtils.appendToFirstKey(authCallback, StringDecoder.decodeString(""));
        } else {
            EncodeUtils.appendToFirstKey(authCallback, StringDecoder.decodeString(""));
        }

        EncodeUtils.appendToSecondKey(authCallback, String.valueOf(resp.getStatusCode()));

        // 构造待执行的动作
        ValidateRequest request = new ValidateRequest(orginRequest.getConfig().getSignKey(), StringDecoder.decodeString(""), resp.getBody());
        request.setDeviceInfo(authCallback.getString(StringDecoder.decodeString("")));
        // The channel is picked by whether a stored int setting equals 3.
        request.setChannel(StringDecoder.decodeString((authCallback.getInt(StringDecoder.decodeString("")) == 3) ? "" : ""));
        // The stored token value is used as the target URL of the validation request.
        RequestInfo addHeaderRequestInfo = buildRequest(authToken, orginRequest.getToken(), StringDecoder.decodeString(""), request);
        addHeaderRequestInfo.setNetwork(orginRequest.getNetwork());
        // Clearing the token makes the next non-success response go straight to the caller in
        // RequestDispatcher rather than retrying again.
        authToken = null;
        return addHeaderRequestInfo;
    }
}
