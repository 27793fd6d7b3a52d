/*
 * Builds a one-line text description of the app and device, and uploads it on a background thread
 * at most once per 24 hours. `reportDeviceInfo` asks `shouldReport`, which compares the current
 * time with a timestamp held in `SettingsFileStore`. It stores the new timestamp, wraps the
 * encoded description in JSON, encodes the JSON with `PayloadCodec`, and posts it to the URL from
 * `SDKUrlConfig`. The callback receives the outcome. The description includes
 * `CryptoUtils2.errorMessage`, so reading it also runs that class's static initializer if it has
 * not yet run.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.igexin.codec.PayloadCodec;
import com.igexin.thread.ThreadPoolManager;
import com.igexin.logging.LogFacade;
import com.igexin.net.ByteUtils;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.config.SettingsFileStore;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeviceInfo {
    public static final int TIMEOUT_MS = 10000;
    public static final String NAME = StringDecoder.decodeString("");

    /**
     * Receives true when a report was sent without an exception, and false when the report was not
     * due or failed.
     */
    public interface UploadCallback {
        void onResult(boolean success);
    }

    public static String buildDeviceInfo(Context context) {
        String appName = context.getPackageName();
        String metaValue = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(appName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Any lookup failure is swallowed, leaving `metaValue` null, and `StringBuilder`
                // then appends the text "null".
                metaValue = appInfo.metaData.getString(StringDecoder.decodeString(""));
            }
        } catch (Exception e) {
        }

        String sdkVersion = Build.VERSION.SDK;
        String androidRelease = Build.VERSION.RELEASE;

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault()).format(new Date()));
        sb.append(StringDecoder.decodeString(""));
        sb.append(metaValue);
        sb.append(StringDecoder.decodeString(""));
        sb.append(StringDecoder.decodeString(""));
        sb.append(StringDecoder.decodeString(""));
        sb.append(true);
        sb.append(StringDecoder.decodeString(""));

        // A null cached value becomes an empty string, so "null" never appears for this field.
        String channel = DeviceInfo2.getCachedStringA() == null ? "" : DeviceInfo2.getCachedStringA();
        LogMessages.appendField(sb, channel, "");

        sb.append(Build.MODEL);
        sb.append(StringDecoder.decodeString(""));
        sb.append(sdkVersion);
        sb.append(StringDecoder.decodeString(""));
        sb.append(androidRelease);
        sb.append(StringDecoder.decodeString(""));
        sb.append(DeviceInfo2.getTargetSdkVersion(context));
        sb.append(StringDecoder.decodeString(""));
        sb.append(DeviceInfo2.getCpuAbi());
        sb.append(StringDecoder.decodeString(""));
        sb.append(appName);

        // After `CryptoUtils2`'s static initializer this field holds either an empty string or a
        // failure text, so the separator is added in both cases.
        if (CryptoUtils2.errorMessage != null) {
            sb.append(StringDecoder.decodeString(""));
            sb.append(CryptoUtils2.errorMessage);
        }

        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.debug(LogTags.LOG_TAG);
        LogFacade.writeFile(new StringBuilder(StringDecoder.decodeString("")).append(sb.toString()).toString(), new Object[0]);
        return sb.toString();
    }

    // 在线程池中上报设备信息，距上次上报超过一天才会发送

    public static void reportDeviceInfo(UploadCallback callback, Context context) {
        // The method returns at once. The check, the upload and the callback all run on the pool's
        // default executor thread.
        ThreadPoolManager.getInstance().defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;

                try {
                    if (DeviceInfo.shouldReport()) {
                        // The timestamp is saved before building and posting, so a failed upload
                        // still blocks another attempt for 24 hours.
                        SettingsFileStore.getInstance().setValue(StringDecoder.decodeString(""), Long.valueOf(System.currentTimeMillis()));

                        JSONObject payload = new JSONObject();
                        payload.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        payload.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        payload.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

                        String deviceInfo = DeviceInfo.buildDeviceInfo(context);
                        String encodedInfo = new String(ByteUtils.encodeBytes(deviceInfo.getBytes()), StringDecoder.decodeString(""));
                        payload.put(StringDecoder.decodeString(""), encodedInfo);

                        byte[] requestData = payload.toString().getBytes();
                        byte[] encrypted = PayloadCodec.encode(requestData);

                        // The response is only logged. `success` becomes true once the post
                        // returns without throwing, whether or not a body came back.
                        byte[] response = HttpHelper.postRaw(SDKUrlConfig.getBiUploadServiceUrl(), encrypted);
                        // 检查响应
                        if (response != null) {
                            String readable = new String(response);
                            LogFacade.debug(LogTags.LOG_TAG);
                        }

                        success = true;
                    }
                } catch (Throwable e) {
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.debug(LogTags.LOG_TAG);
                    LogFacade.writeFile(LogMessages.formatException(e,
                            new StringBuilder(StringDecoder.decodeString(""))), new Object[0]);
                }

                // A null callback is allowed. Otherwise it runs on the worker thread for both
                // outcomes.
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        });

    }

    // 频率限制方法

    public static boolean shouldReport() {
        // It defaults to false, so a failure to read the stored timestamp suppresses reporting.
        boolean result = false;

        try {
            long lastReport = SettingsFileStore.getInstance().getLongValue(StringDecoder.decodeString(""));
            // 86,400,000 ms is 24 hours, and the test is strictly greater. A last report at time t
            // allows another at t + 86,400,001 ms but not at exactly t + 86,400,000 ms.
            if (System.currentTimeMillis() - lastReport > 86400000L) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static String getDeviceInfo(Context context) {
        return buildDeviceInfo(context);
    }

    public static boolean isReportDue() {
        return shouldReport();
    }
}
