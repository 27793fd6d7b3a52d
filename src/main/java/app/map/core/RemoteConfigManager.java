/*
 * Sends a configuration request built from the app key, encrypted device info, package name and
 * signature, and keeps the reply in static state. sendConfigRequest stores the settings in
 * clientInfo, fills the parameters, attaches the headers from buildHeaders and sends the request
 * through HttpRequestExecutor. parseConfigResponse then copies a status and a message from the
 * JSON reply into serverStatus and serverMessage. The call returns true when no reply bytes come
 * back or the status is 1, and false when the reply cannot be read. All state is static and shared
 * across calls.
 */
package app.map.core;

import android.content.Context;
import android.text.TextUtils;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class RemoteConfigManager {
    public static String configUrl = StringDecoder.decodeString("");
    public static String serverMessage = "";
    public static int serverStatus = -1;
    public static AppSettings clientInfo = null;

    public static boolean sendConfigRequest(Context context, AppSettings apiKeyConfig) {
        clientInfo = apiKeyConfig;
        // The result starts as true, so any throw before the reply is parsed still returns true.
        boolean z = true;
        try {
            String str = configUrl;
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            hashMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            hashMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            String decodeString = StringDecoder.decodeString("");
            AppSettings apiKeyConfig2 = clientInfo;
            // The key is derived from rawKey only when key is empty. The result is written back
            // into the shared settings object, so later calls reuse it.
            if (TextUtils.isEmpty(apiKeyConfig2.key) && !TextUtils.isEmpty(apiKeyConfig2.rawKey)) {
                apiKeyConfig2.key = StringUtil2.decodeKey(apiKeyConfig2.rawKey);
            }
            hashMap.put(decodeString, apiKeyConfig2.key);
            hashMap.put(StringDecoder.decodeString(""), DeviceUtils.getEncryptedDeviceInfo(context));
            hashMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            hashMap.put(StringDecoder.decodeString(""), String.format(StringDecoder.decodeString(""), clientInfo.packageName, clientInfo.getSignature()));
            HttpRequestExecutor environment2 = HttpRequestExecutor.getInstance();
            BaseRequest request = new BaseRequest();
            request.setProxy(DeviceUtils.getSystemProxy(context));
            // The new request's parameter and header maps are cleared first, so only the entries
            // built here are sent.
            request.params.clear();
            request.params.putAll(hashMap);
            Map<String, String> headers = buildHeaders(context);
            request.headers.clear();
            request.headers.putAll(headers);
            request.url = str;
            z = parseConfigResponse(environment2.requestBytes(request));
        } catch (Throwable th) {
            CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return z;
    }

    @Deprecated
    public static synchronized boolean updateConfig(Context context, AppSettings apiKeyConfig) {
        boolean sendConfigRequest;
        synchronized (RemoteConfigManager.class) {
            // updateConfig is static synchronized and also locks the class, which is the same lock
            // taken twice. Calls that go through it run one at a time, but a direct
            // sendConfigRequest call takes no lock.
            sendConfigRequest = sendConfigRequest(context, apiKeyConfig);
        }
        return sendConfigRequest;
    }

    public static Map<String, String> buildHeaders(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            hashMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // The same timestamp id is sent as a header and is also fed into the derived key, so
            // both come from one value.
            String generateTimestampId = DeviceUtils.generateTimestampId();
            hashMap.put(StringDecoder.decodeString(""), generateTimestampId);
            hashMap.put(StringDecoder.decodeString(""), DeviceIds.getDeviceId(context));
            StringBuilder stringBuilder = new StringBuilder(StringDecoder.decodeString(""));
            stringBuilder.append(DeviceIds.getDeviceId(context));
            String sortSegments = StringUtil2.sortSegments(stringBuilder.toString());
            // The key is derived from the timestamp id and the sorted segments of a decoded prefix
            // followed by the device id. If any step throws, the map is returned with only the
            // entries added before the throw.
            hashMap.put(StringDecoder.decodeString(""), DeviceUtils.getCacheKey(context, generateTimestampId, sortSegments));
        } catch (Throwable th) {
            CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return hashMap;
    }

    public static boolean parseConfigResponse(byte[] bytes) {
        if (bytes == null) {
            // A missing reply counts as success.
            return true;
        }
        int status;
        try {
            String str = StringUtil2.bytesToString(bytes);
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has(StringDecoder.decodeString(""))) {
                // getInt throws JSONException for a value that is not a number, which makes the
                // result false. Values other than 0 and 1 leave serverStatus unchanged.
                int optInt = jSONObject.getInt(StringDecoder.decodeString(""));
                if (optInt == 1) {
                    serverStatus = 1;
                } else if (optInt == 0) {
                    serverStatus = 0;
                }
            }
            if (jSONObject.has(StringDecoder.decodeString(""))) {
                serverMessage = jSONObject.getString(StringDecoder.decodeString(""));
            }
            if (serverStatus == 0) {
                StringDecoder.decodeString("");
            }
            // serverStatus is static and starts at -1, so a reply without the status key reuses
            // the last value. For example, a first reply without it gives -1 and so returns false.
            status = serverStatus;
        } catch (JSONException e) {
            CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        } catch (Throwable th) {
            CrashReporter.report(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return false;
        }
        return status == 1;
    }
}
