/*
 * Builds a JSON request from a session id, several values read through DimManager, the app id and
 * the package name, then posts it to the current server with a crypto interceptor keyed by app key
 * and channel id. It returns one string field from the reply's data object. requestConfig blocks
 * the calling thread and loops: on an IOException it asks ServerManager to switch away from the
 * failed server and tries again, and it rethrows any other failure, or an IOException when no
 * switch happens. requestConfigAsync runs the same call on ScheduleQueue and hands the result to a
 * callback, logging failures instead of throwing.
 */
package com.getui.gtc.network;

import android.text.TextUtils;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.identity.GtcIdManager;
import com.getui.gtc.log.AppLog;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import app.text.StringDecoder;
import org.json.JSONObject;

public final class ConfigFetcher {

    public static String requestConfig(String sessionId) throws Exception {
        // Each pass reads the server again, so after switchServer succeeds the next pass targets
        // the new one; the loop ends only by returning or throwing.
        while (true) {
            String server = ServerManager.getServer(StringDecoder.decodeString(""));
            try {
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));

                JSONObject data = new JSONObject();
                json.put(StringDecoder.decodeString(""), data);

                // A null or empty session id is left out of the payload rather than sent as a
                // blank field.
                if (!TextUtils.isEmpty(sessionId)) {
                    data.put(StringDecoder.decodeString(""),
                            sessionId);
                }
                // The loader instance is fetched before each DimManager lookup but its return
                // value is unused, so the call matters only for its effect.
                DimConfigLoader.InstanceHolder.getInstance();
                // The lookup is built with useExpiredCacheForReserve(true); a null or empty result
                // just leaves the field out of the payload.
                DimRequest request = new DimRequest.Builder().key(StringDecoder.decodeString(""))
                        .useExpiredCacheForReserve(true).build();
                String deviceInfo = (String) DimManager.getInstance().get(request);
                if (!TextUtils.isEmpty(deviceInfo)) {
                    data.put(StringDecoder.decodeString(""), deviceInfo);
                }

                data.put(StringDecoder.decodeString(""), GtcIdManager.appId);
                data.put(StringDecoder.decodeString(""), GtcProvider.context().getPackageName());
                data.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

                DimConfigLoader.InstanceHolder.getInstance();
                request = new DimRequest.Builder().key(StringDecoder.decodeString(""))
                        .useExpiredCacheForReserve(true).build();
                String customDeviceId = (String) DimManager.getInstance().get(request);
                if (!TextUtils.isEmpty(customDeviceId)) {
                    data.put(StringDecoder.decodeString(""),
                            customDeviceId);
                }

                DimConfigLoader.InstanceHolder.getInstance();
                request = new DimRequest.Builder().key(StringDecoder.decodeString(""))
                        .useExpiredCacheForReserve(true).build();
                String alias = (String) DimManager.getInstance().get(request);
                if (!TextUtils.isEmpty(alias)) {
                    data.put(StringDecoder.decodeString(""),
                            alias);
                }

                String body = json.toString();
				Request httpRequest = new Request.Builder().url(String.format(
                        StringDecoder.decodeString(""),
                        server)).method(StringDecoder.decodeString(""))
                        .body(RequestBody.create(MediaType.parse(
                                StringDecoder.decodeString("")),
                                body))
                        .cryptInterceptor(
                                new PtRASCryptoInterceptor(GtcIdManager.appKey,
                                        GtcIdManager.channelId)).tag(StringDecoder.decodeString(""))
                        .build();
                Response response = HttpClientHolder.client.newCall(httpRequest).execute();
                // getInt, getString and getJSONObject below throw JSONException when a field is
                // missing, and the catch rethrows that because it is not an IOException.
                String responseBody = response.body().string();

                JSONObject responseJson = new JSONObject(responseBody);
                int code = responseJson.getInt(StringDecoder.decodeString(""));
                String message = responseJson.getString(StringDecoder.decodeString(""));
                // A non-zero code becomes an Exception carrying the server's message; it is not an
                // IOException, so the catch rethrows it without switching servers.
                if (code != 0) {
                    throw new Exception(message);
                }
                JSONObject resultData = responseJson.getJSONObject(StringDecoder.decodeString(""));
                return resultData.getString(StringDecoder.decodeString(""));
            } catch (Throwable e) {
                // Only an IOException can trigger a retry, and only when switchServer returns
                // true; every other failure reaches the caller.
                if (e instanceof IOException && ServerManager.switchServer(
                        StringDecoder.decodeString(""), server)) {
                    AppLog.errorMessage(StringDecoder.decodeString("")
                            + server + StringDecoder.decodeString("")
                            + ServerManager.getServer(
                            StringDecoder.decodeString("")));
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * The caller gets no error signal, because exceptions are only logged, and the callback is
     * called only when requestConfig returns.
     */
    public static void requestConfigAsync(final String sessionId, final ResultCallback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = requestConfig(sessionId);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Throwable e) {
                    AppLog.errorMessage(StringDecoder.decodeString("")
                            + e.getMessage());
                }
            }
        });
    }

    /**
     * Receives the string returned by requestConfig, on whatever thread ScheduleQueue runs the
     * task.
     */
    public interface ResultCallback {
        void onResult(String config);
    }
}
