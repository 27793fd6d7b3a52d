/*
 * Runs a pre-code request against the authentication service and reports the outcome through a
 * PreCodeCallback. requestPreCode starts a timed attempt on the default network.
 * requestPreCodeAsync first asks a NetworkSwitcher for a mobile network, and RetryAuthListener
 * starts the attempt once one is available. Each attempt runs as a PreCodeTask on an
 * AuthAsyncTask, which calls requestAuthInfo to send the HTTP request and parse the reply. Both
 * entry points key their work by a fresh UUID, the registerId, under which EventCache collects
 * device, network, result and timing data before the entry is moved to pending.
 */
package cn.com.chinatelecom.account.api.auth;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import app.text.StringDecoder;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.http.HostResolver;
import cn.com.chinatelecom.account.api.http.HttpRequest;
import cn.com.chinatelecom.account.api.http.HttpRequestBuilder;
import cn.com.chinatelecom.account.api.http.HttpRequester;
import cn.com.chinatelecom.account.api.network.AuthAsyncTask;
import cn.com.chinatelecom.account.api.network.NetworkSwitcher;
import cn.com.chinatelecom.account.api.network2.AuthErrors;
import cn.com.chinatelecom.account.api.network2.AuthSigner;
import cn.com.chinatelecom.account.api.network2.DeviceUtils;
import cn.com.chinatelecom.account.api.network2.EventCache;
import cn.com.chinatelecom.account.api.network2.NetworkUtils2;
import cn.com.chinatelecom.account.api.network2.ResponseParser;
import cn.com.chinatelecom.account.api.network2.SdkConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest {
    public static final String EMPTY_STRING = "";
    /**
     * Holds the switcher from the most recent requestPreCodeAsync call, and cancelTimeout
     * unregisters its callback. It is assigned only there, so it stays null if only requestPreCode
     * has been used.
     */
    public NetworkSwitcher timeoutTask;
    /**
     * These are XOR-encoded bytes for XorCodec.decode. This one is the header name, and the next
     * four are the literal pieces that fetchPreCodeParams interleaves with its values.
     */
    public static byte[] headerKey = {};
    public static byte[] paramPrefixKey = {};
    public static byte[] paramMidKey = {};
    public static byte[] paramSuffixKey = {};
    public static byte[] paramTailKey = {};

    /**
     * Ignores the requester and forwards to requestAuthInfo; PreCodeTask calls this form with its
     * owning AuthRequest.
     */
    public static JSONObject requestAuthInfoWithSelf(AuthRequest requester,
                                                     Context context, String urlActual,
                                                     String urlUi, Network network, String registerId,
                                                     String autoLogin) {
        return requestAuthInfo(context, urlActual, urlUi, network, registerId, autoLogin);
    }

    /**
     * Called from PreCodeTask.execute on an AuthAsyncTask. Any throwable raised while building,
     * sending or parsing is caught and turned into a failure result, so callers get a JSONObject
     * rather than an exception.
     */
    public static JSONObject requestAuthInfo(Context context, String urlActual,
                                             String urlUi, Network network, String registerId, String autoLogin) {
        try {
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            requestBuilder.setRequestType(autoLogin);
            // The target host comes from HostResolver, and the key comes from the decoded
            // SdkConstants.cipherKey.
            requestBuilder.setTarget(false, HostResolver.getToken(), XorCodec.decode(SdkConstants.cipherKey));
            requestBuilder.setRequestId(registerId);
            requestBuilder.setNetwork(network);
            // These connect and read limits apply per connection, separate from the total budget
            // that PreCodeTask enforces around the whole attempt.
            requestBuilder.setConnectTimeout(CtSetting.getConnTimeout(null));
            requestBuilder.setReadTimeout(CtSetting.getReadTimeout(null));
            // 设置请求header
            HashMap<String, String> header = new HashMap<>();
            header.put(XorCodec.decode(headerKey), Helper.dnprecohdjs());
            requestBuilder.setHeaders(header);
            // 执行请求，获取响应结果
            HttpRequest request = requestBuilder.build();
            HttpRequester client = new HttpRequester(context);
            // 解析响应
            JSONObject resultObject = ResponseParser.parseResult(context, client.request(urlUi, EMPTY_STRING, 0, request),
                    urlActual, network, true, registerId);
            // 更新事件缓存
            EventCache.updateEntry(registerId, resultObject, urlUi);
            return resultObject;
        } catch (Throwable t) {
            // The returned JSON comes from AuthErrors, while the event entry records code 80102,
            // the decoded unknown-error text and the throwable's message. A null message is
            // appended as the text null.
            JSONObject failedParams = AuthErrors.failureResult();
            EventCache.getOrCreateEntry(registerId)
                    .setExtra(new StringBuilder(StringDecoder.decodeString("")).append(t.getMessage()).toString()).setResultCode(80102)
                    .setResultMessage(XorCodec.decode(AuthErrors.unknownError));
            CtAuth.warn(EMPTY_STRING, StringDecoder.decodeString(""), t);
            return failedParams;
        }
    }

    /**
     * Wraps the arguments in a PreCodeTask bounded by timeoutMillis and hands it to a new
     * AuthAsyncTask; the result arrives later through the callback.
     */
    private void startAttempt(Context context, String urlActual, String urlUi,
                              Network network, long timeoutMillis, String registerId,
                              String autoLogin, PreCodeCallback callback) {
        PreCodeTask task = new PreCodeTask(this, timeoutMillis, context,
                urlActual, urlUi, network, registerId, autoLogin, callback);
        new AuthAsyncTask().execute(task);
    }

    /**
     * Static helper for the tasks and listeners. It acts only after requestPreCodeAsync has
     * created a switcher, and then releases that switcher's callback.
     */
    public static void cancelTimeout(AuthRequest self) {
        if (self.timeoutTask != null) {
            self.timeoutTask.unregisterCallback();
        }
    }

    /**
     * Fills the event entry with code, message, duration and the autoLogin text as its extra, then
     * closes the entry and sends the AuthErrors JSON to the callback.
     */
    public static void reportFailure(AuthRequest self, int code, String msg,
                                     String registerId, long duration, String autoLogin,
                                     PreCodeCallback callback) {
        EventCache.getOrCreateEntry(registerId)
                .setResultCode(code)
                .setResultMessage(msg)
                .setDuration(duration)
                .setExtra(autoLogin);
        // The entry is moved to pending before the callback runs, so a callback that throws still
        // leaves the event closed.
        EventCache.moveToPending(registerId);
        String errorJson = AuthErrors.buildResult(code, msg, registerId);
        if (callback != null) {
            callback.callbackPreCode(errorJson);
        }
    }

    /**
     * Static entry point that lets the network listeners start an attempt on the network they
     * obtained, using the time they have left.
     */
    public static void runWithTimeout(AuthRequest client, Context context,
                                      String urlActual, String urlUi, Network network, long timeoutMillis,
                                      String registerId, String autoLogin, PreCodeCallback callback) {
        client.startAttempt(context, urlActual, urlUi, network, timeoutMillis, registerId, autoLogin, callback);
    }

    /**
     * Signs a parameter string built from the JSON fields and CtAuth.mAppId, then passes the
     * signed token, not the raw string, to callbackPreCodeParams.
     */
    public static void fetchPreCodeParams(String preCodeParams, PreCodeCallback callback) {
        Context context = CtAuth.getInstance().getContext();
        String appId = "", accessCode = null, requestTime = null;

        // With empty or unparsable input, appId stays empty and accessCode and requestTime stay
        // null; a parse error is only printed.
        if (!TextUtils.isEmpty(preCodeParams)) {
            try {
                JSONObject jsonObject = new JSONObject(preCodeParams);
                appId = jsonObject.optString(StringDecoder.decodeString(""));
                accessCode = jsonObject.optString(StringDecoder.decodeString(""));
                requestTime = jsonObject.optString(StringDecoder.decodeString(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String pingHash = AuthSigner.getSignKey(context);
        // Decoded key text and values alternate four times: prefix, mAppId, mid, appId, suffix,
        // accessCode, tail, requestTime. An empty or null accessCode or requestTime is replaced by
        // a decoded default, but an empty appId is kept as is.
        String raw = new StringBuffer().append(XorCodec.decode(paramPrefixKey))
                .append(CtAuth.mAppId)
                .append(XorCodec.decode(paramMidKey))
                .append(appId)
                .append(XorCodec.decode(paramSuffixKey))
                .append(TextUtils.isEmpty(accessCode) ? StringDecoder.decodeString("") : accessCode)
                .append(XorCodec.decode(paramTailKey))
                .append(TextUtils.isEmpty(requestTime) ? StringDecoder.decodeString("") : requestTime)
                .toString();
        // The signing key comes from AuthSigner.getSignKey for this context.
        String token = AuthSigner.sign(context, pingHash, raw);
        if (callback != null) {
            callback.callbackPreCodeParams(token);
        }
    }

    /**
     * Seeds the event entry with device id, request type, live network type and operator, then
     * starts a timed attempt with a null Network.
     */
    public final void requestPreCode(String urlActual, String urlUi, PreCodeCallback callback) {
        Context context = CtAuth.getInstance().getContext();
        int timeoutMillis = CtSetting.getTotalTimeout(null);
        // Each call gets a fresh UUID, so concurrent requests keep separate event entries and
        // result payloads.
        String registerId = DeviceUtils.generateUuid();
        String imsi = DeviceUtils.getDeviceId(context);
        EventCache.getOrCreateEntry(registerId)
                .setDeviceId(imsi)
                .setRequestType(StringDecoder.decodeString(""))
                .setNetworkType(NetworkUtils2.getNetworkTypeName(context))
                .setOperator(NetworkUtils2.getOperatorLabel(context));
        startAttempt(context, urlActual, urlUi, null, timeoutMillis, registerId,
                StringDecoder.decodeString(""), callback);
    }

    /**
     * Unlike requestPreCode, this records a decoded network type instead of the live one. The
     * attempt starts only from RetryAuthListener.onNetworkAvailable, after a mobile network is
     * granted.
     */
    public final void requestPreCodeAsync(String urlActual, String urlUi, PreCodeCallback callback) {
        Context context = CtAuth.getInstance().getContext();
        int timeoutMillis = CtSetting.getTotalTimeout(null);
        String registerId = DeviceUtils.generateUuid();
        String imsi = DeviceUtils.getDeviceId(context);
        EventCache.getOrCreateEntry(registerId)
                .setDeviceId(imsi)
                .setRequestType(StringDecoder.decodeString(""))
                .setNetworkType(StringDecoder.decodeString(""))
                .setOperator(NetworkUtils2.getOperatorLabel(context));
        // Replaces any switcher from an earlier call on this object, so cancelTimeout afterwards
        // acts only on the newest one.
        timeoutTask = new NetworkSwitcher(context);
        timeoutTask.requestMobileNetwork(new RetryAuthListener(
                AuthRequest.this, registerId, timeoutMillis, context,
                urlActual, urlUi, callback));
    }
}
