/*
 * Sends requests through one shared client and falls back to other servers when a request fails.
 * execute asks ServerHelper for a base address per server key and checks the network. It then
 * either confirms the server and returns the body, or switches server and tries again.
 * executeAsync runs execute on the network pool and reports through Callback. JsonResponse,
 * DataResponse and RequestPayload are the bases that InfoFetcher, ReportSender and TokenVerifier
 * use to parse responses and build signed bodies.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.ResponseBody;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

public class HttpHelper {

    /**
     * Built once in the static initializer with a logging interceptor, and shared by every call.
     */
    public static final GtHttpClient client;

    static {
        GtHttpClient.Builder clientBuilder = new GtHttpClient.Builder();
        clientBuilder.addInterceptor(new LoggerInterceptor(GtcLogger.getLogger()));
        client = clientBuilder.build();
    }

    public interface Callback {
        void onSuccess(String data);

        void onFailure(Throwable e);
    }

    public interface RetryPolicy {
        /**
         * Return true when the response body should count as a server failure; execute then
         * switches server instead of returning.
         */
        boolean shouldRetry(String response);
    }

    /**
     * 同步执行接口
     * - 内部会使用 {@link ServerHelper} 获取服务器和进行服务器切换逻辑
     * - 内部会使用 {@link NetworkStatus} 判断是否可以执行接口请求
     *
     * @param serverKey 服务 key
     * @param path      接口 path
     * @param builder   request builder
     * @param flags     预留
     * @param policy    是否切换服务地址重试的判断，为空时使用 {@link #needsRetry}
     * @return String 接口响应内容
     * @throws Throwable 接口执行发生异常
     */
    public static String execute(String serverKey, String path,
                                 Request.Builder builder, int flags, RetryPolicy policy) throws Throwable {
        String logTag = StringDecoder.decodeString("") + serverKey + StringDecoder.decodeString("")
                + path;
        // The outer loop starts again after an exception led to a successful switch (the break
        // below). The inner loop repeats after a policy-driven switch. The method ends only by
        // returning data or throwing, so it stops only once switchServer returns false or a
        // request succeeds.
        while (true) {
            GtcLogger.debug(logTag);
            while (true) {
                String server = ServerHelper.getServer(serverKey);
                try {
                    GtcLogger.debug(StringDecoder.decodeString("") + (server != null ? server : StringDecoder.decodeString("")));
                    // The IllegalStateException thrown here is caught by the catch below, which
                    // switches server only if its message matches the prefix test.
                    if (!NetworkStatus.hasActiveNetwork(SdkConstants.context)) {
                        GtcLogger.warn(StringDecoder.decodeString(""));
                        throw new IllegalStateException(StringDecoder.decodeString(""));
                    }
                    // The same builder is reused on every attempt; each attempt overwrites the URL
                    // with the current server followed by path.
                    Request request = builder
                            .url(server + path).build();
                    Response response = client.newCall(request).execute();
                    ResponseBody body = response.body();
                    String data = body.string();
                    // A supplied policy decides alone; needsRetry is consulted only when policy is
                    // null.
                    boolean shouldRetry = (policy != null && policy.shouldRetry(data))
                            || (policy == null && needsRetry(data));
                    if (shouldRetry) {
                        // switchServer returns false when it cannot move away from this server,
                        // and the request then fails. The throw sits inside the try, so the catch
                        // below also inspects it.
                        if (!ServerHelper.switchServer(serverKey, server)) {
                            GtcLogger.warn(StringDecoder.decodeString(""));
                            throw new IllegalStateException(StringDecoder.decodeString(""));
                        }
                        GtcLogger.debug(StringDecoder.decodeString(""));
                    } else {
                        // 请求成功，确认服务地址可用
                        ServerHelper.confirmServer(serverKey, server);
                        GtcLogger.debug(StringDecoder.decodeString(""));
                        return data;
                    }
                } catch (Throwable e) {
                    // 服务器错误或客户端发生异常时，切换服务地址
                    if (e instanceof IOException || e instanceof JSONException
                            || (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().startsWith(StringDecoder.decodeString("")))) {
                        if (!ServerHelper.switchServer(serverKey, server)) {
                            GtcLogger.warn(StringDecoder.decodeString(""));
                            throw e;
                        } else {
                            // Replaced so that the outer loop logs different text before the next
                            // attempt.
                            logTag = StringDecoder.decodeString("");
                            break;
                        }
                    } else {
                        GtcLogger.warn(StringDecoder.decodeString(""));
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * 异步执行接口方法
     * 在 {@link ThreadPool#execute(ThreadPool.TaskType, Runnable)} 内部调用 {@link #execute}
     *
     * @param serverKey 服务 key
     * @param path      接口 path
     * @param builder   request builder
     * @param flags     预留
     * @param policy    是否切换服务地址重试的判断，为空时使用默认判断
     * @param callback  异步回调
     */
    public static void executeAsync(final String serverKey, final String path,
                                    final Request.Builder builder, final int flags,
                                    final RetryPolicy policy, final Callback callback) {
        // execute runs on a NETWORK pool thread, and the callback is invoked on that same thread.
        // With a null callback, the outcome is only logged.
        ThreadPool.execute(ThreadPool.TaskType.NETWORK, new Runnable() {
            @Override
            public void run() {
                try {
                    String data = execute(serverKey, path, builder, flags, policy);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } catch (Throwable e) {
                    GtcLogger.errorWithCause(StringDecoder.decodeString(""), e);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * 默认的重试判断
     *
     * @param data 请求的返回结果内容
     * @return 响应内容不含四个指定字段之一或无法解析时返回 true
     */
    public static boolean needsRetry(String data) {
        // A body that is not a JSON object throws, is caught, and yields true. A parsed object
        // containing none of the four keys also yields true.
        try {
            JSONObject resp = new JSONObject(data);
            return !(resp.has(StringDecoder.decodeString(""))
                    || resp.has(StringDecoder.decodeString(""))
                    || resp.has(StringDecoder.decodeString(""))
                    || resp.has(StringDecoder.decodeString("")));
        } catch (Throwable e) {
            GtcLogger.warn(StringDecoder.decodeString(""));
        }
        return true;
    }

    public static abstract class JsonResponse {
        public final String raw;
        public final JSONObject json;
        public final int code;

        /**
         * Throws JSONException unless raw is a JSON object; code is -1 when its key is missing or
         * not numeric.
         */
        public JsonResponse(String raw) throws JSONException {
            this.raw = raw;
            json = new JSONObject(raw);
            code = json.optInt(StringDecoder.decodeString(""), -1);
        }

        public String getRaw() {
            return raw;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getJson() {
            return json;
        }
    }

    public static abstract class DataResponse extends JsonResponse {

        public final JSONObject data;
        public final int errCode;
        public final String message;

        public DataResponse(String raw) throws JSONException {
            super(raw);
            // Only code 0 reads the nested object, and getJSONObject throws if it is absent, so a
            // success code without data fails construction. Any other code leaves data null,
            // errCode -1 and message "".
            if (getCode() == 0) {
                data = getJson().getJSONObject(StringDecoder.decodeString(""));
                errCode = data.optInt(StringDecoder.decodeString(""), -1);
                message = data.optString(StringDecoder.decodeString(""), "");
            } else {
                data = null;
                errCode = -1;
                message = "";
            }
        }

        public int getErrCode() {
            return errCode;
        }

        public JSONObject getData() {
            return data;
        }
    }

    public static abstract class RequestPayload {
        public JSONObject params = null;

        /**
         * Each payload gets the client id (when set), the timestamp as a string, and a hex digest
         * of appId + packageName + timestamp. For example, appId "a1", package "p.q" and time 1000
         * sign "a1p.q1000". The same timestamp appears in the body, so the signed input can be
         * rebuilt from the body's contents. Subclass constructors add their fields after this
         * runs.
         */
        public RequestPayload() throws JSONException, NoSuchAlgorithmException {
            params = new JSONObject();
            if (!TextUtils.isEmpty(SdkConstants.clientId)) {
                params.put(StringDecoder.decodeString(""), SdkConstants.clientId);
            }
            long timestamp = System.currentTimeMillis();
            params.put(StringDecoder.decodeString(""), String.valueOf(timestamp));
            String signStr = SdkConstants.appId + SdkConstants.appInfo().packageName + timestamp;
            String sign = CryptTools.digestToHexString(StringDecoder.decodeString(""), signStr.getBytes());
            params.put(StringDecoder.decodeString(""), sign);
        }

        @Override
        public String toString() {
            // The request body text is this JSON serialization.
            return params.toString();
        }
    }
}
