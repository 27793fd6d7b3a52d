/*
 * Reads response headers into LocalStorage holders and turns a response's JSON body into the
 * result the caller sees. The two header parsers set holder fields such as ready, text, name and
 * key; parseResponseHeaders also uploads events, persists a value and sets
 * NetworkUtils2.localTimestamp. parseResult decrypts the body's data field with the given
 * timestamp, then branches on its integer code. One code retries a host list through tryHosts,
 * which calls parseResult back with retry off. Two other codes fetch or read an expiry and store
 * the time remaining. Parse failures are printed and fall back to the raw or error JSON.
 */
package cn.com.chinatelecom.account.api.network2;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.PreloginHelper;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.http.HttpRequest;
import cn.com.chinatelecom.account.api.http.HttpRequestBuilder;
import cn.com.chinatelecom.account.api.http.HttpRequester;
import cn.com.chinatelecom.account.api.http.HttpResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser {

    public final static String TAG;

    static {
        TAG = "";
        new HashMap<>();
    }

    /**
     * Returns a stored long, with 0 passed as the fallback when nothing is stored.
     */
    public static long getSavedTimestamp(Context context) {
        return LocalStorage.loadLong(context, StringDecoder.decodeString(""), 0);
    }

    /**
     * Always returns a fresh LocalStorage, even when parsing throws partway, so fields set before
     * the failure are kept. Each header is found by exact key in the map from getHeaderFields.
     */
    public static LocalStorage parseResponseHeaders(Context context, HttpURLConnection conn, boolean isGzipEnable) {
        LocalStorage localStorage = new LocalStorage();
        try {
            Map<String, List<String>> headers = conn.getHeaderFields();
            List<String> errorCode = headers.get(StringDecoder.decodeString(""));
            if (errorCode != null && errorCode.size() > 0) {
                String error = errorCode.get(0);
                CtAuth.info(TAG, StringDecoder.decodeString("") + error);
                // Any value in this header marks the holder not ready; only the first value is
                // logged.
                localStorage.ready = false;
            }

            String MSG_CT_CLOSE = StringDecoder.decodeString("");
            String ERROR_CT_CLOSE = StringDecoder.decodeString("");
            List<String> ctAuthParams = headers.get(MSG_CT_CLOSE);
            if (ctAuthParams != null && ctAuthParams.size() > 0) {
                for (int i = 0; i < ctAuthParams.size(); i++) {
                    String params = ctAuthParams.get(0);
                    if (!TextUtils.isEmpty(params) && params.contains(ERROR_CT_CLOSE)) {
                        // text receives what extractValue finds for the key inside this header
                        // value, or an empty string when no segment matches.
                        String localIp = extractValue(params, ERROR_CT_CLOSE);
                        localStorage.text = localIp;
                        break;
                    }
                }
            }

            List<String> eventList  = headers.get(StringDecoder.decodeString(""));
            if (eventList != null && !eventList.isEmpty()) {
                for (int i = 0; i < eventList.size(); i++) {
                    String event = eventList.get(0);
                    if (!TextUtils.isEmpty(event)) {
                        // Each non-empty event value is handed to EventCache.upload with the
                        // context.
                        EventCache.upload(context, event);
                    }
                }
            }

            List<String> networkList  = headers.get(StringDecoder.decodeString(""));
            if (networkList != null && !networkList.isEmpty()) {
                String networkKind = networkList.get(0);
                if (!TextUtils.isEmpty(networkKind)) {
                    // Persisted through LocalStorage so it outlives this call, unlike the fields
                    // of the returned holder.
                    LocalStorage.saveString(context, StringDecoder.decodeString(""), networkKind);
                }
            }

            List<String> timestampList = headers.get(StringDecoder.decodeString(""));
            if (timestampList != null && !timestampList.isEmpty()) {
                String timestamp = timestampList.get(0);
                if (!TextUtils.isEmpty(timestamp)) {
                    localStorage.key = timestamp;
                    // Stored both in the returned holder and in the static
                    // NetworkUtils2.localTimestamp, so later readers of that field see the most
                    // recent response's value.
                    NetworkUtils2.localTimestamp = timestamp;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return localStorage;
    }

    /**
     * Lighter header read that keeps the first value of one header as name and the first non-empty
     * timestamp value as key, touching no shared state.
     */
    public static LocalStorage parseHeaders(HttpURLConnection conn) {
        LocalStorage localStorage = new LocalStorage();
        try {
            Map<String, List<String>> headers = conn.getHeaderFields();
            List<String> category = headers.get(StringDecoder.decodeString(""));
            if (category != null && category.size() > 0) {
                String acceptEncoding = category.get(0);
                localStorage.name = acceptEncoding;
                CtAuth.info(TAG, StringDecoder.decodeString("") + acceptEncoding);
            }
            List<String> timestampList = headers.get(StringDecoder.decodeString(""));
            if (timestampList != null && !timestampList.isEmpty()) {
                String timestamp = timestampList.get(0);
                if (!TextUtils.isEmpty(timestamp)) {
                    localStorage.key = timestamp;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return localStorage;
    }

    /**
     * Chooses between two strings: one for PreloginHelper.TYPE_PRIMARY and the other for every
     * other code.
     */
    public static synchronized String getErrorMessage(int code) {
        String networkKey = "";
        if (code == PreloginHelper.TYPE_PRIMARY) {
            networkKey = StringDecoder.decodeString("");
        } else {
            networkKey = StringDecoder.decodeString("");
        }
        return networkKey;
    }

    /**
     * Splits params into segments, takes the first segment containing key, splits it again and
     * returns the piece at index 1. No match returns an empty string. A matching segment with no
     * second piece throws ArrayIndexOutOfBoundsException, which is caught, printed and also yields
     * an empty string.
     */
    public static String extractValue(String params, String key) {
        try {
            String[] split = params.split(StringDecoder.decodeString(""));
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains(key)) {
                    return split[i].split(StringDecoder.decodeString(""))[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null result or body gives AuthErrors.failureResult. A resultCode of -1 or an empty
     * timestamp returns the body as received, since there is nothing to decrypt with. Otherwise
     * the body is changed in place, so result.body and the returned object are the same instance
     * unless a retry result replaces it.
     */
    public static JSONObject parseResult(Context context, HttpResult result,
                                         String timestamp, Network network, boolean retry, String apiFrom) {
        if(result == null || result.body==null) {
            return AuthErrors.failureResult();
        }
        try {
            JSONObject json = result.body;
            if (result.resultCode == -1) {
                return json;
            }

            if(TextUtils.isEmpty(timestamp)) {
                return json;
            }

            // optInt gives 0 when the code field is missing, so such a body follows the code-0
            // path.
            int ctAuthVer = json.optInt(StringDecoder.decodeString(""));
            String data = json.optString(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The timestamp is the decryption input. The decrypted text must parse as a
                    // JSON object; otherwise the failure is logged and put with null removes that
                    // field.
                    String decryptedData = AuthSigner.decrypt(data, timestamp);
                    JSONObject apiVer = new JSONObject(decryptedData);
                    // For code 0 the response's text is added into the decrypted object; for
                    // -10020 the timestamp is added to the outer object instead.
                    if (ctAuthVer == 0) {
                        apiVer.put(StringDecoder.decodeString(""), result.text);
                    }
                    if(ctAuthVer == -10020) {
                        json.put(StringDecoder.decodeString(""), timestamp);
                    }

                    json.put(StringDecoder.decodeString(""), apiVer);
                } catch (Throwable t) {
                    CtAuth.warn(TAG, StringDecoder.decodeString(""), t);
                    json.put(StringDecoder.decodeString(""), null);
                }
            }

            // With retry on, code 30002 reads the host list from the decrypted object and passes
            // it to tryHosts; an empty or absent list returns null. If decryption failed, opt
            // yields null and the resulting NullPointerException is caught below, returning
            // result.body.
            if (ctAuthVer == 30002 && retry) {
                JSONObject apiVer = (JSONObject) json.opt(StringDecoder.decodeString(""));
                ArrayList<String> ctAuthSocketFactory = new ArrayList<>();
                JSONArray jsonArray = apiVer.optJSONArray(StringDecoder.decodeString(""));
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        ctAuthSocketFactory.add(jsonArray.getString(j));
                    }
                }
                if (ctAuthSocketFactory.isEmpty()) {
                    return null;
                }
                return tryHosts(context, ctAuthSocketFactory, timestamp, network, apiFrom);
            }

            // For -10009 and -30001, an expiry missing from the body (read as -1) triggers a
            // connType 1 request to the address from NetworkUtils2.getDeviceId(), and that reply's
            // body supplies the expiry. A null reply body skips saving, and an expiry already in
            // the body is saved directly.
            if (ctAuthVer == -10009 || ctAuthVer == -30001) {
                long expireTime = json.optLong(StringDecoder.decodeString(""), -1);
                if (expireTime == -1) {
                    String requestId = DeviceUtils.generateUuid();
                    HttpRequestBuilder builder = new HttpRequestBuilder();
                    builder.setRequestType(StringDecoder.decodeString(""));
                    builder.setRequestId(requestId);
                    HttpRequest req = builder.build();
                    JSONObject retryResult = new HttpRequester(context).request(NetworkUtils2.getDeviceId(), "", 1, req).body;
                    if (retryResult != null) {
                        expireTime = retryResult.optLong(StringDecoder.decodeString(""), -1);
                        saveRetryTime(context, expireTime);
                    }
                } else {
                    saveRetryTime(context, expireTime);
                }
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception escapes the steps above; returns the body in whatever
        // state they left it.
        return result.body;
    }

    /**
     * Requests each non-empty url in order with connType 0, the given network and apiFrom as
     * request id, and returns the first parsed result whose code is 0. parseResult runs with retry
     * false, so a 30002 reply cannot start another round. A failure on one url is printed and the
     * next is tried; if none succeeds the result is an 80001 error JSON.
     */
    public static JSONObject tryHosts(Context context, List<String> ctAuthSocketFactory,
                                       String timestamp, Network network, String apiFrom) {
        for (int i = 0; i < ctAuthSocketFactory.size(); i++) {
            try {
                String Url = ctAuthSocketFactory.get(i);
                if (!TextUtils.isEmpty(Url)) {
                    NetworkUtils2.isMobileNetwork(context);
                    HttpRequestBuilder builder = new HttpRequestBuilder();
                    builder.setRequestId(apiFrom);
                    builder.setNetwork(network);
                    HttpRequest request = builder.build();
                    HttpRequester ctAuthTrustManager = new HttpRequester(context);
                    HttpResult ctAuthSocketFactoryResult = ctAuthTrustManager.request(Url, "", 0, request);
                    JSONObject retryResultJson = parseResult(context, ctAuthSocketFactoryResult, timestamp, network, false, apiFrom);
                    if (retryResultJson != null) {
                        int ctAuthVerRetry = retryResultJson.optInt(StringDecoder.decodeString(""));
                        if (ctAuthVerRetry == 0) {
                            return retryResultJson;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return AuthErrors.buildError(80001, XorCodec.decode(AuthErrors.errorPrefix) + StringDecoder.decodeString(""));
    }

    /**
     * Stores the time remaining until expireTime, not the absolute time: an expiry of 1,000,000 ms
     * read at 400,000 ms stores 600,000. Non-positive values, including -1 for missing, store
     * nothing; a past expiry stores a negative number.
     */
    public static void saveRetryTime(Context context, long expireTime) {
        if (expireTime > 0) {
            long remainingTime = expireTime - System.currentTimeMillis();
            LocalStorage.saveLong(context, StringDecoder.decodeString(""), remainingTime);
        }
    }
}
