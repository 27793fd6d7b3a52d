/*
 * Builds and sends authentication requests. Each public method assembles a signed parameter object
 * from values in the AuthCallback and its AuthConfig. It wraps that object in a RequestInfo whose
 * URL embeds a config value and passes it to sendRequest. sendRequest builds a fresh sender,
 * dispatcher and executor chain and stamps the start time. It turns the outcome into a result
 * code, message and JSON for the ResponseCallback, writing elapsed time and result codes into the
 * callback through EncodeUtils.
 */
package com.cmic.sso.sdk.request2;

import android.os.SystemClock;

import com.cmic.sso.sdk.AuthCallback;
import com.cmic.sso.sdk.SdkConstants;
import com.cmic.sso.sdk.auth.ErrorBuilder;
import com.cmic.sso.sdk.config.AuthConfig;
import com.cmic.sso.sdk.auth.http.HttpRequestExecutor;
import com.cmic.sso.sdk.auth.http.RequestDispatcher;
import com.cmic.sso.sdk.net.chain.RequestSender;
import com.cmic.sso.sdk.request.AuthRequest;
import com.cmic.sso.sdk.request.CompositeRequest;
import com.cmic.sso.sdk.request.EncryptedRequest;
import com.cmic.sso.sdk.request.FullParams;
import com.cmic.sso.sdk.error.ErrorCode2;
import com.cmic.sso.sdk.error.HttpResponse2;
import com.cmic.sso.sdk.util.DeviceInfo;
import com.cmic.sso.sdk.util.EncodeUtils;
import com.cmic.sso.sdk.util.DebugLog;
import com.cmic.sso.sdk.util.ParamUtils;
import com.cmic.sso.sdk.util.PrefsStore;
import com.cmic.sso.sdk.util.RsaEncryptor;
import com.cmic.sso.sdk.util.TimeUtils;

import app.text.StringDecoder;

import org.json.JSONObject;

public class RequestManager2 {

    public static RequestManager2 instance;

    /**
     * Creates the instance on first use. The second null check inside the class lock stops a
     * thread that waited on the lock from replacing an instance another thread just created.
     */
    public static RequestManager2 getInstance() {
        if (instance == null) {
            synchronized (RequestManager2.class) {
                if (instance == null) {
                    instance = new RequestManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds its own sender, dispatcher and executor, so these objects are not shared
     * between requests. Elapsed time is measured from the start time set just before send.
     */
    private void sendRequest(final RequestInfo info, final ResponseCallback responseCallback, final AuthCallback callback) {
        RequestSender sender = new RequestSender();
        RequestDispatcher dispatcher = new RequestDispatcher();
        HttpRequestExecutor executor = new HttpRequestExecutor();
        sender.setDispatcher(dispatcher);
        dispatcher.setHandler(executor);
        info.setStartTime(SystemClock.elapsedRealtime());
        sender.send(info, new com.cmic.sso.sdk.error.ResponseCallback() {
            // Appends the milliseconds since setStartTime to the callback's third key, except for
            // URLs containing a decoded marker.
            private void recordElapsed() {
                String url = info.getUrl();
                if (!url.contains(StringDecoder.decodeString(""))) {
                    EncodeUtils.appendToThirdKey(callback, String.valueOf(SystemClock.elapsedRealtime() - info.getStartTime()));
                }
            }

            @Override
            public void onError(ErrorCode2 error) {
                // Results for requests that fail checkValid are dropped silently; the
                // ResponseCallback is not invoked for them.
                if (info.checkValid()) {
                    recordElapsed();
                    EncodeUtils.appendToSecondKey(callback, String.valueOf(error.getCode()));
                    // The numeric code is passed as text both to ErrorBuilder and as the result
                    // code, so callers get errors in the same string form as server result codes.
                    JSONObject errorJson = ErrorBuilder.build(String.valueOf(error.getCode()), error.getMessage());
                    responseCallback.onResponse(String.valueOf(error.getCode()), error.getMessage(), errorJson);
                }
            }

            @Override
            public void onResponse(HttpResponse2 response) {
                if (info.checkValid()) {
                    try {
                        recordElapsed();
                        JSONObject json = new JSONObject(response.getBody());
                        // The result code comes from one field if it is present, otherwise from a
                        // second. If neither exists, getString throws and the catch reports error
                        // 102223, the same as for a body that is not valid JSON.
                        String resultCode = json.has(StringDecoder.decodeString("")) ? json.getString(StringDecoder.decodeString("")) : json.getString(StringDecoder.decodeString(""));
                        EncodeUtils.appendToSecondKey(callback, resultCode);
                        responseCallback.onResponse(resultCode, json.optString(StringDecoder.decodeString("")), json);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(ErrorCode2.forCode(102223));
                    }
                }
            }
        }, callback);
    }

    /**
     * Fills FullParams from callback values and device details, then a boolean in the callback
     * picks one of two paths. One path builds a plain signed RequestInfo. The other builds a
     * CacheRequest whose encrypted body CacheRequest.execute finishes later.
     */
    public void requestAuth(final AuthCallback callback, final ResponseCallback responseCallback) {
        int initMode = callback.getInt(StringDecoder.decodeString(""));
        FullParams authParams = new FullParams();
        authParams.setAppId(StringDecoder.decodeString(""));
        authParams.setAppKey(StringDecoder.decodeString(""));
        String signKey = callback.getString(StringDecoder.decodeString(""));
        authParams.setSignKey(signKey);
        String mobile = callback.getString(StringDecoder.decodeString(""));
        authParams.setMobile(mobile);
        authParams.setImei(initMode + "");
        authParams.setUserAgent(DeviceInfo.getBrand());
        authParams.setDeviceModel(DeviceInfo.getModel());
        authParams.setOsVersion(DeviceInfo.getOsVersion());
        authParams.setSdkVersion(StringDecoder.decodeString(""));
        authParams.setChannel(StringDecoder.decodeString(""));
        
        // A random id and the current timestamp are stored through setNetworkType and setCarrier,
        // so params differ on every call.
        authParams.setNetworkType(EncodeUtils.generateRandomId());
        authParams.setCarrier(TimeUtils.getCurrentTimestamp());
        authParams.setPkgName(callback.getString(StringDecoder.decodeString("")));
        authParams.setTime(callback.getString(StringDecoder.decodeString("")));
        authParams.setVersion(PrefsStore.getString2(StringDecoder.decodeString(""), ""));

        String extra;
        // When this integer equals 3, platform and device id are left unset. Any other value sets
        // both, and the device id depends on whether a second integer equals 1.
        if (callback.getInt(StringDecoder.decodeString("")) == 3) {
            extra = "";
        } else {
            authParams.setPlatform(callback.getString(StringDecoder.decodeString("")));
            boolean simMatch = callback.getInt(StringDecoder.decodeString("")) == 1;
            authParams.setDeviceId(StringDecoder.decodeString(simMatch ? "" : ""));
            extra = "";
        }
        authParams.setExtra(StringDecoder.decodeString(extra));


        EncodeUtils.appendToFirstKey(callback, StringDecoder.decodeString(""));
        AuthConfig config = callback.getConfig();


        RequestInfo info;
        // Plain path: token and request id come from ParamUtils with false, and signing follows
        // them so the signature covers both. The signature is stored through setAppName, as in
        // CacheRequest.
        if (callback.getBoolean(StringDecoder.decodeString(""), false)) {
            authParams.setToken(ParamUtils.getToken(false));
            authParams.setRequestId(ParamUtils.getRequestId(false));
            authParams.setPlatform(callback.getString(StringDecoder.decodeString("")));
            authParams.setAppName(authParams.sign(callback.getString(StringDecoder.decodeString(""))));
            String url = StringDecoder.decodeString("") + config.getAppId() + StringDecoder.decodeString("");
            // The callback string passed last becomes this request's token, which the headers and
            // checkValid use.
            info = new RequestInfo(url, authParams, StringDecoder.decodeString(""), callback.getString(StringDecoder.decodeString("")));
            info.putHeader(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else {
            // Encrypted variant: the body is wrapped and the key is sent encrypted alongside it
            EncryptedRequest encryptedRequest = new EncryptedRequest();
            encryptedRequest.setKey(callback.getBytes(SdkConstants.CryptoKeys.KEY));
            encryptedRequest.setPlainData(callback.getBytes(SdkConstants.CryptoKeys.IV));
            encryptedRequest.setParams(authParams);
            // Encryption stays off here, so the content serialized by the RequestInfo constructor
            // is unencrypted until CacheRequest.execute turns it on and rebuilds it.
            encryptedRequest.setEncrypt(false);
            callback.put(StringDecoder.decodeString(""), config.isEncrypted());
            callback.put(StringDecoder.decodeString(""), config.isAutoLogin());
            String url = StringDecoder.decodeString("") + config.getAppKey() + StringDecoder.decodeString("");
            String encryptedKey;
            // A callback flag picks Base64 RSA output, with an IV set on the request, and
            // otherwise hex output. Either way, the bytes encrypted are the same key given to
            // setKey.
            if (callback.getBoolean(StringDecoder.decodeString(""), false)) {
                DebugLog.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                encryptedRequest.setIv(StringDecoder.decodeString(""));
                encryptedKey = RsaEncryptor.getInstance().encryptToBase64(callback.getBytes(SdkConstants.CryptoKeys.KEY));
            } else {
                encryptedKey = RsaEncryptor.getInstance().encryptToHex(callback.getBytes(SdkConstants.CryptoKeys.KEY));
            }
            // The RSA-encrypted key travels in the signature field.
            encryptedRequest.setSignature(encryptedKey);
            info = new CacheRequest(url, encryptedRequest, StringDecoder.decodeString(""), callback.getString(StringDecoder.decodeString("")));
            info.putHeader(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // Only init mode 3 marks the request ready, and the same boolean is also written to
            // the callback.
            if (initMode == 3) {
                info.setReady(true);
                callback.put(StringDecoder.decodeString(""), true);
            } else {
                info.setReady(false);
                callback.put(StringDecoder.decodeString(""), false);
            }
        }

        // Added after both branches, so it applies to either request type and overrides any
        // earlier value under the same key.
        info.putHeader(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        sendRequest(info, responseCallback, callback);
    }

    /**
     * Wraps the given JSON in a CompositeRequest whose submit info carries a random id as token
     * and the current timestamp as nonce. The computed signature is stored through setMobile, and
     * the URL embeds the config's redirect URL.
     */
    public void requestWithJson(JSONObject json, AuthCallback callback, ResponseCallback responseCallback) {
        CompositeRequest request = new CompositeRequest();
        CompositeRequest.JsonPayload payload = new CompositeRequest.JsonPayload();
        CompositeRequest.SubmitInfo info = new CompositeRequest.SubmitInfo();
        String seqId = EncodeUtils.generateRandomId();
        info.setToken(seqId);
        String timestamp = TimeUtils.getCurrentTimestamp();
        info.setNonce(timestamp);
        String key = StringDecoder.decodeString("");
        info.setAppId(key);
        // Here a missing sign key falls back to the given default instead of the single-argument
        // getString used elsewhere.
        String signKey = callback.getString(StringDecoder.decodeString(""), "");
        info.setSignKey(signKey);
        String email = info.sign("");
        info.setMobile(email);
        payload.setJson(json);
        request.setParams(payload);
        request.setAuthInfo(info);
        AuthConfig config = callback.getConfig();
        String url = StringDecoder.decodeString("") + config.getRedirectUrl() + StringDecoder.decodeString("");
        String vendor = callback.getString(StringDecoder.decodeString(""));
        RequestInfo reqInfo = new RequestInfo(url, request, StringDecoder.decodeString(""), vendor);
        sendRequest(reqInfo, responseCallback, callback);
    }

    /**
     * Builds an AuthRequest whose nonce depends on enabled and whose timestamp comes from
     * PrefsStore. It signs the request after those fields are set and stores the signature through
     * setExtra. The URL embeds the config scope.
     */
    public void requestWithFlag(boolean enabled, AuthCallback callback, ResponseCallback responseCallback) {
        AuthRequest request = new AuthRequest();
        String mobile = StringDecoder.decodeString("");
        request.setMobile(mobile);
        String token = StringDecoder.decodeString("");
        request.setToken(token);
        String timestamp = PrefsStore.getString2(StringDecoder.decodeString(""), "");
        request.setTimestamp(timestamp);
        String nonce = StringDecoder.decodeString(enabled ? "" : "");
        request.setNonce(nonce);
        String appId = StringDecoder.decodeString("");
        request.setAppId(appId);
        String signKey = callback.getString(StringDecoder.decodeString(""));
        request.setSignKey(signKey);
        String sign = request.sign(StringDecoder.decodeString(""));
        request.setExtra(sign);
        AuthConfig config = callback.getConfig();
        String path = StringDecoder.decodeString("") + config.getScope() + StringDecoder.decodeString("");
        String vendor = callback.getString(StringDecoder.decodeString(""));
        // The vendor string read from the callback becomes this request's token, which checkValid
        // tests before any result is delivered.
        RequestInfo info = new RequestInfo(path, request, StringDecoder.decodeString(""), vendor);
        sendRequest(info, responseCallback, callback);
    }
}
