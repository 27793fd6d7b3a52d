/*
 * Runs one number-authentication attempt for an app id and key, from the first record to the
 * callback. It opens an EventCache entry under a fresh id, then runs the HTTP exchange on an
 * AuthAsyncTask that is guarded by an AuthTimeoutTask deadline. authenticate sends the request
 * over the default route. authenticateWithSwitch first asks a NetworkSwitcher for a cellular
 * network, and NetworkAuthCallback starts the request with whatever time is left. The task and
 * callback classes reach the private steps, result reporting and switcher release through the
 * static accessors, and they share the networkSwitcher and timedOut fields.
 */
package cn.com.chinatelecom.account.api.network;

import android.content.Context;
import android.net.Network;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.PreloginHelper;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.http.HostResolver;
import cn.com.chinatelecom.account.api.http.HttpRequest;
import cn.com.chinatelecom.account.api.http.HttpRequestBuilder;
import cn.com.chinatelecom.account.api.http.HttpRequester;
import cn.com.chinatelecom.account.api.http.HttpResult;
import cn.com.chinatelecom.account.api.network2.AuthErrors;
import cn.com.chinatelecom.account.api.network2.AuthSigner;
import cn.com.chinatelecom.account.api.network2.DeviceUtils;
import cn.com.chinatelecom.account.api.network2.EventCache;
import cn.com.chinatelecom.account.api.network2.NetworkUtils2;
import cn.com.chinatelecom.account.api.network2.Placeholders;
import cn.com.chinatelecom.account.api.network2.ResponseParser;

import org.json.JSONObject;

/**
 * 号码认证会话
 * 核心认证流程: 网络切换 → 超时控制 → 请求发送 → 结果回调
 */
public final class AuthSession {

    public static final String TAG = "";

    /**
     * Only authenticateWithSwitch sets this. After authenticate it stays null, so releaseSwitcher
     * does nothing.
     */
    public NetworkSwitcher networkSwitcher;
    /**
     * Written by AuthTimeoutTask.onTimeout while it holds this session's lock.
     */
    public boolean timedOut = false;
    public Context context;
    public String appId;
    public String appKey;

    public AuthSession(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * 预取号流程
     */
    public final void authenticate(String url, CtSetting setting, int isCM, final ResultListener callback) {
        // This is the time budget in milliseconds for the whole attempt. In the switching flow,
        // the time spent getting a network is subtracted from it before the request starts.
        int totalTimeout = CtSetting.getTotalTimeout(setting);

        // The xid keys the EventCache entry and is passed down every later step, so every record
        // for this attempt lands in the same entry.
        final String xid = DeviceUtils.generateUuid();
        String deviceId = DeviceUtils.getDeviceId(this.context);
        String type = ResponseParser.getErrorMessage(isCM);
        EventCache.getOrCreateEntry(xid)
                .setDeviceId(deviceId)
                .setRequestType(type)
                .setNetworkType(NetworkUtils2.getNetworkTypeName(this.context))
                .setOperator(NetworkUtils2.getOperatorLabel(this.context));

        // A null Network sends the request over the default route. AuthTimeoutTask then skips
        // releasing the switcher.
        startAuth(url, setting, null, callback, totalTimeout, xid, type, isCM);
    }

    /**
     * 网络验证流程
     */
    public final void authenticateWithSwitch(final String url, CtSetting setting, final int isCM, final ResultListener callback) {

        int totalTimeout = CtSetting.getTotalTimeout(setting);

        final String xid = DeviceUtils.generateUuid();
        String deviceId = DeviceUtils.getDeviceId(context);
        String type = ResponseParser.getErrorMessage(isCM);
        EventCache.getOrCreateEntry(xid)
                .setDeviceId(deviceId)
                .setRequestType(type)
                .setNetworkType(StringDecoder.decodeString(""))
                .setOperator(NetworkUtils2.getOperatorLabel(context));

        // Each call creates a new switcher and overwrites the field, so releaseSwitcher only
        // unregisters the most recent one.
        networkSwitcher = new NetworkSwitcher(context);
        // NetworkAuthCallback receives exactly one outcome: no network, a timeout, or an available
        // network together with the elapsed milliseconds.
        networkSwitcher.requestMobileNetwork(new NetworkAuthCallback(
                this, totalTimeout, url, setting, callback, xid, type, isCM));
    }

    /**
     * 启动认证任务
     */
    private void startAuth(String url, CtSetting setting, Network network, ResultListener callback, long timeout, String xid, String type, int isCM) {
        AuthAsyncTask authTask = new AuthAsyncTask();
        // The task arms its deadline for the given timeout and then calls requestAuth. Whichever
        // of the request or the deadline finishes first delivers the result.
        authTask.execute(new AuthTimeoutTask(this, timeout, url, setting, network, xid, type, isCM, callback));
    }

    /**
     * 内部请求方法
     */
    private JSONObject requestAuth(Context context, String appId, String appKey, String url, CtSetting setting, Network network, String xid, String type, int isCM) {
        // Any Throwable lands in the catch block, including body JSON parsing, HTTP or response
        // parsing errors. Callers therefore always get a JSONObject back instead of an exception.
        try {

            long savedTime = ResponseParser.getSavedTimestamp(context);
            String content;
            String host;
            // The type decides which endpoint and which body builder are used. Both branches use
            // the same saved timestamp.
            if (isCM == PreloginHelper.TYPE_PRIMARY) {
                host = AuthSigner.getUrl();
                content = AuthSigner.buildPrimaryBody(context, appId, appKey, url, savedTime, "");
            } else {
                host = AuthSigner.getAltUrl();
                content = AuthSigner.buildAltBody(context, appId, appKey, url, savedTime, "");
            }

            String sdkVersion = NetworkUtils2.getSdkVersion();
            // The host token is replaced only when an SDK version is available. Otherwise the host
            // string is used as returned.
            if (sdkVersion != null) {
                host = host.replace(XorCodec.decode(Placeholders.hostToken), sdkVersion);
            }

            // The body builder returns JSON text that carries two values. One is a trace id sent
            // with the request; the other is a key that ResponseParser later uses on the response.
            JSONObject json = new JSONObject(content);
            String traceId = json.optString(StringDecoder.decodeString(""));
            String secretKey = json.optString(StringDecoder.decodeString(""));

            HttpRequestBuilder libBuilder = new HttpRequestBuilder();
            libBuilder.setRequestType(type);
            libBuilder.setTarget(false, HostResolver.getToken(), XorCodec.decode(Placeholders.hostToken));
            libBuilder.setRequestId(xid);
            libBuilder.setNetwork(network);
            libBuilder.setConnectTimeout(CtSetting.getConnTimeout(setting));
            libBuilder.setReadTimeout(CtSetting.getReadTimeout(setting));

            HttpRequest libRequest = libBuilder.build();
            HttpRequester requester = new HttpRequester(context);
            HttpResult libResponse = requester.request(host, traceId, 1, libRequest);

            // The response is parsed with the key taken from the request body. The cache entry is
            // then updated with the parsed result and the trace id.
            json = ResponseParser.parseResult(context, libResponse, secretKey, network, true, xid);
            EventCache.updateEntry(xid, json, traceId);
            return json;
        } catch (Throwable e) {
            // Failures are recorded as result code 80102 in the same cache entry, and a generic
            // failure result is returned.
            JSONObject result = AuthErrors.failureResult();
            EventCache.getOrCreateEntry(xid)
                    .setExtra(StringDecoder.decodeString("") + e.getMessage())
                    .setResultCode(80102)
                    .setResultMessage(XorCodec.decode(AuthErrors.unknownError));
            CtAuth.warn(TAG, StringDecoder.decodeString(""), e);
            return result;
        }
    }

    // 静态访问器
    public static JSONObject requestAuthFor(AuthSession self, Context context, String appId, String appKey, String url, CtSetting setting, Network network, String xid, String type, int isCM) {
        return self.requestAuth(context, appId, appKey, url, setting, network, xid, type, isCM);
    }

    public static void startAuthFor(AuthSession self, String url, CtSetting setting, Network network, ResultListener callback, long timeout, String xid, String type, int isCM) {
        self.startAuth(url, setting, network, callback, timeout, xid, type, isCM);
    }

    /**
     * 报告认证结果
     */
    public static void reportResult(AuthSession self, int code, String message, String xid, long elapsed, String extra, ResultListener callback) {
        // The cache entry is filled first and then moved to pending, so the entry is recorded even
        // when the callback is null. The result string is built from the same code, message and
        // xid.
        EventCache.getOrCreateEntry(xid)
                .setResultCode(code)
                .setResultMessage(message)
                .setDuration(elapsed)
                .setExtra(extra);
        EventCache.moveToPending(xid);
        String result = AuthErrors.buildResult(code, message, xid);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 释放网络切换器
     */
    public static void releaseSwitcher(AuthSession self) {
        // The switcher is only unregistered here; the field keeps its reference.
        NetworkSwitcher switcher = self.networkSwitcher;
        if (switcher != null) {
            switcher.unregisterCallback();
        }
    }

    public static boolean markTimedOut(AuthSession self, boolean timedOut) {
        self.timedOut = true;
        return true;
    }

    public static Context getContext(AuthSession self) {
        return self.context;
    }

    public static String getAppId(AuthSession self) {
        return self.appId;
    }

    public static String getAppKey(AuthSession self) {
        return self.appKey;
    }
}
