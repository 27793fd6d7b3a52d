/*
 * Gathers device, app and callback data into a ReportInfo, turns its recorded throwables into a
 * JSON stack array, and posts the serialised report through RequestManager2. report is the entry
 * point: it sets some fields itself, calls fillReportInfo for the rest, then hands the JSON to
 * sendWithConfig. sendWithConfig stores the callback in the sdkConfig field before sendReport
 * runs, and the response handler reads that field back to get the AuthConfig. The handler then
 * updates persisted retry values in PrefsStore, depending on the response code.
 */
package com.cmic.sso.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.config.AuthConfig;
import com.cmic.sso.sdk.request2.RequestManager2;
import com.cmic.sso.sdk.request2.ResponseCallback;
import com.cmic.sso.sdk.util.AppInfoUtil;
import com.cmic.sso.sdk.util.DebugLog;
import com.cmic.sso.sdk.util.DeviceInfo;
import com.cmic.sso.sdk.util.PrefsStore;

import app.text.StringDecoder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志上报管理类，负责上报给后台
 */
public class ReportManager {

    /**
     * Written by sendWithConfig on every send and read when the response arrives, so a later send
     * replaces the value an earlier pending response will read.
     */
    public com.cmic.sso.sdk.AuthCallback sdkConfig;

    /**
     * 填充上报信息
     */
    public static void fillReportInfo(ReportInfo reportInfo, com.cmic.sso.sdk.AuthCallback callback) {
        // A null report or callback makes this a no-op.
        if (reportInfo == null || callback == null) {
            return;
        }
        // Calls with a second argument use it as the default for a missing key; the
        // single-argument getString calls pass no default.
        reportInfo.setAppId(callback.getString(StringDecoder.decodeString(""), ""));
        reportInfo.setAuthType(DeviceInfo.getBrand());
        reportInfo.setAction(callback.getString(StringDecoder.decodeString(""), ""));
        reportInfo.setStartTime(callback.getString(StringDecoder.decodeString(""), ""));
        reportInfo.setDuration((callback.getString(StringDecoder.decodeString(""), "")));

        reportInfo.setSimOperator(callback.getString(StringDecoder.decodeString("")));
        reportInfo.setAppKey(callback.getString(StringDecoder.decodeString("")));
        reportInfo.setMode(callback.getString(StringDecoder.decodeString("")));
        reportInfo.setMobileBrand(callback.getString(StringDecoder.decodeString("")));
        reportInfo.setPhoneNumber(callback.getString(StringDecoder.decodeString("")));
        reportInfo.setScene(DeviceInfo.getModel());
        reportInfo.setSequence(DeviceInfo.getOsVersion());
        reportInfo.setTimestamp(String.valueOf(callback.getInt(StringDecoder.decodeString(""), 0)));
        reportInfo.setNetworkOperator(callback.getString(StringDecoder.decodeString("")));
        reportInfo.setIpAddress(callback.getString(StringDecoder.decodeString("")));
        // The difference of two long callback values, each defaulting to 0, stored as text: 1500
        // minus 1200 gives "300", and two missing values give "0".
        reportInfo.setModel(String.valueOf(callback.getLong(StringDecoder.decodeString(""), 0L)
                - callback.getLong(StringDecoder.decodeString(""), 0L)));
        reportInfo.setMobileModel(callback.getString(StringDecoder.decodeString("")));
        // The SIM type is read from persisted preferences rather than the callback, defaulting to
        // an empty string.
        reportInfo.setSimType(PrefsStore.getString2(StringDecoder.decodeString(""), ""));
        reportInfo.setSdkVersion(callback.getString(StringDecoder.decodeString("")));
        reportInfo.setAppName(callback.getString(StringDecoder.decodeString("")));

        DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + callback.getString(StringDecoder.decodeString("")));

    }

    private void sendReport(JSONObject info) {
        RequestManager2.getInstance().requestWithJson(info, sdkConfig, new ResponseCallback() {
            @Override
            public void onResponse(String responseCode, String headerMsg, JSONObject jsonObject) {

                // The config is read from the sdkConfig field at response time, not captured at
                // send time.
                AuthConfig config = getSdkConfig(ReportManager.this).getConfig();

                HashMap<String, Object> sp = new HashMap<>();

                // Any response code other than the one decoded code is handled as a failure.
                if (!responseCode.equals(StringDecoder.decodeString(""))) {
                    // A failure changes stored values only when the mode is non-zero and a retry
                    // limit is set; otherwise sp stays empty.
                    if (config.getMode() != 0 && config.getRetryCount() != 0) {
                        // With a limit of 3, a stored count of 0 or 1 becomes 1 or 2 and is kept;
                        // a stored 2 becomes 3, which reaches the limit, so the count is written
                        // as 0 and the current time in milliseconds is stored under another key.
                        int retry = PrefsStore.getInt2(StringDecoder.decodeString(""), 0) + 1;
                        if (retry < config.getRetryCount()) {
                            sp.put(StringDecoder.decodeString(""), retry);
                        } else {
                            sp.put(StringDecoder.decodeString(""), 0);
                            sp.put(StringDecoder.decodeString(""), System.currentTimeMillis());
                        }
                    }

                } else {
                    // On the matching code, both the count and the stored time are reset to zero.
                    sp.put(StringDecoder.decodeString(""), 0);
                    sp.put(StringDecoder.decodeString(""), 0L);
                }
                // All pending updates in sp are written with a single PrefsStore call.
                PrefsStore.putAll(sp);
            }
        });
    }

    /**
     * Static accessor that the anonymous response callback uses to reach the outer instance's
     * sdkConfig field.
     */
    public static com.cmic.sso.sdk.AuthCallback getSdkConfig(ReportManager reportManager) {
        com.cmic.sso.sdk.AuthCallback config = reportManager.sdkConfig;
        return config;
    }

    public void report(Context context, String pkgName, com.cmic.sso.sdk.AuthCallback callback) {

        try {

            // Fills the ReportInfo held by the callback in place, rather than a copy.
            ReportInfo info = callback.getReportInfo();
            String version = AppInfoUtil.getPackageAndVersion(context);

            info.setAppPackage(pkgName);
            info.setOsVersion(callback.getString(StringDecoder.decodeString(""), ""));
            // One of two decoded constants, chosen by a boolean flag that defaults to false.
            info.setResultCode(callback.getBoolean(StringDecoder.decodeString(""), false) ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
            info.setDeviceId(AppInfoUtil.getAppName(context));
            // TextUtils.isEmpty covers both null and empty, so a missing version text is stored as
            // an empty string.
            info.setSessionId(TextUtils.isEmpty(version) ? "" : version);
            info.setNetworkType(StringDecoder.decodeString(callback.getBoolean(StringDecoder.decodeString(""), false) ? "" : ""));

            // The fields set here and those set just above do not overlap, so the order of the two
            // steps decides no value.
            fillReportInfo(info, callback);

            JSONArray array = null;

            // Each throwable becomes an object with its toString text and its frames joined with a
            // newline before each one; for frames A and B the text is "\nA\nB".
            if (info.exceptions.size() > 0) {
                array = new JSONArray();
                for (Throwable exception : info.exceptions) {

                    StringBuffer sb = new StringBuffer();
                    JSONObject exceptionData = new JSONObject();
                    StackTraceElement[] arrays = exception.getStackTrace();
                    for (StackTraceElement arr : arrays) {
                        sb.append("\n");
                        sb.append(arr.toString());
                    }
                    exceptionData.put(StringDecoder.decodeString(""), exception.toString());
                    exceptionData.put(StringDecoder.decodeString(""), sb.toString());

                    array.put(exceptionData);
                }

                // The list is cleared after conversion, so a later report on the same info does
                // not send these throwables again.
                info.exceptions.clear();
            }

            // With no throwables, setStackTraces is not called and any array set earlier stays in
            // place.
            if (array != null && array.length() > 0) {
                info.setStackTraces(array);
            }

            DebugLog.logError(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // toJson is dispatched on the runtime type, so an ExtendedReportInfo adds its extra
            // entries here.
            this.sendWithConfig(info.toJson(), callback);
        } catch (Exception e) {
            // Any exception, such as a null callback or a JSONException from the stack entries, is
            // printed and nothing is sent.
            e.printStackTrace();
        }
    }

    public void sendWithConfig(JSONObject report, com.cmic.sso.sdk.AuthCallback sdkConfig) {
        // The field must be stored before sendReport, which passes it to the request and whose
        // response handler reads it back.
        this.sdkConfig = sdkConfig;

        sendReport(report);
    }

}
