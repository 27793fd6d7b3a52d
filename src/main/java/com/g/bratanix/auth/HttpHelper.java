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

public class HttpHelper {

    public static final GtHttpClient client;

    static {
        GtHttpClient.Builder clientBuilder = new GtHttpClient.Builder();
        clientBuilder.addInterceptor(new LoggerInterceptor(SdkLogger.getLogger()));
        client = clientBuilder.build();
    }

    public interface Callback {
        void onSuccess(String data);

        void onFailure(Throwable e);
    }

    public interface RetryPolicy {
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
        String logTag = h.n.b.e_2.ೞ("") + serverKey + h.n.b.e_2.ೞ("")
                + path;
        while (true) {
            SdkLogger.debug(logTag);
            while (true) {
                String server = ServerHelper.getServer(serverKey);
                try {
                    SdkLogger.debug(h.n.b.e_2.ೞ("") + (server != null ? server : h.n.b.e_2.ೞ("")));
                    if (!NetworkStatus.hasActiveNetwork(SdkConstants.appContext)) {
                        SdkLogger.warn(h.n.b.e_2.ೞ(""));
                        throw new IllegalStateException(h.n.b.e_2.ೞ(""));
                    }
                    Request request = builder
                            .url(server + path).build();
                    Response response = client.newCall(request).execute();
                    ResponseBody body = response.body();
                    String data = body.string();
                    boolean shouldRetry = (policy != null && policy.shouldRetry(data))
                            || (policy == null && needsRetry(data));
                    if (shouldRetry) {
                        if (!ServerHelper.switchServer(serverKey, server)) {
                            SdkLogger.warn(h.n.b.e_2.ೞ(""));
                            throw new IllegalStateException(h.n.b.e_2.ೞ(""));
                        }
                        SdkLogger.debug(h.n.b.e_2.ೞ(""));
                    } else {
                        // 请求成功，确认服务地址可用
                        ServerHelper.confirmServer(serverKey, server);
                        SdkLogger.debug(h.n.b.e_2.ೞ(""));
                        return data;
                    }
                } catch (Throwable e) {
                    // 服务器错误或客户端发生异常时，切换服务地址
                    if (e instanceof IOException || e instanceof JSONException
                            || (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().startsWith(h.n.b.e_2.ೞ("")))) {
                        if (!ServerHelper.switchServer(serverKey, server)) {
                            SdkLogger.warn(h.n.b.e_2.ೞ(""));
                            throw e;
                        } else {
                            logTag = h.n.b.e_2.ೞ("");
                            break;
                        }
                    } else {
                        SdkLogger.warn(h.n.b.e_2.ೞ(""));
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
        ThreadPool.execute(ThreadPool.TaskType.NETWORK, new Runnable() {
            @Override
            public void run() {
                try {
                    String data = execute(serverKey, path, builder, flags, policy);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } catch (Throwable e) {
                    SdkLogger.errorWithCause(h.n.b.e_2.ೞ(""), e);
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
        try {
            JSONObject resp = new JSONObject(data);
            return !(resp.has(h.n.b.e_2.ೞ(""))
                    || resp.has(h.n.b.e_2.ೞ(""))
                    || resp.has(h.n.b.e_2.ೞ(""))
                    || resp.has(h.n.b.e_2.ೞ("")));
        } catch (Throwable e) {
            SdkLogger.warn(h.n.b.e_2.ೞ(""));
        }
        return true;
    }

    public static abstract class JsonResponse {
        public final String raw;
        public final JSONObject json;
        public final int code;

        public JsonResponse(String raw) throws JSONException {
            this.raw = raw;
            json = new JSONObject(raw);
            code = json.optInt(h.n.b.e_2.ೞ(""), -1);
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
            if (getCode() == 0) {
                data = getJson().getJSONObject(h.n.b.e_2.ೞ(""));
                errCode = data.optInt(h.n.b.e_2.ೞ(""), -1);
                message = data.optString(h.n.b.e_2.ೞ(""), "");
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

        public RequestPayload() throws JSONException, NoSuchAlgorithmException {
            params = new JSONObject();
            if (!TextUtils.isEmpty(SdkConstants.clientId)) {
                params.put(h.n.b.e_2.ೞ(""), SdkConstants.clientId);
            }
            long timestamp = System.currentTimeMillis();
            params.put(h.n.b.e_2.ೞ(""), String.valueOf(timestamp));
            String signStr = SdkConstants.appId + SdkConstants.getAppInfo().packageName + timestamp;
            String sign = CryptTools.digestToHexString(h.n.b.e_2.ೞ(""), signStr.getBytes());
            params.put(h.n.b.e_2.ೞ(""), sign);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
