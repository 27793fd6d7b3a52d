package com.igexin.push.core.bean;

import android.os.Build;
import android.text.TextUtils;

import com.igexin.assist.sdk.AssistPushChecker;
import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.logging.LogFacade;
import com.igexin.common.util.PreferenceUtils;
import com.igexin.push.config.ConfigSettings;
import com.igexin.push.core.LogTags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.util.ComponentChecker;
import com.igexin.push.util.DeviceHelper;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public String appKey;
    public String appSecret;
    public String buildNumber;
    public String carrier;
    public String channelId;
    public String clientId;
    public String deviceId;
    public String deviceToken;
    public String networkType;
    public String osVersion;
    public String region;
    public String sdkToken;
    public long timestamp;
    public String serviceUrl;
    public String userAgent;

    public DeviceInfo() {
        this.userAgent = StringDecoder.decodeString("");
        if (PushConfig.baseUrl != null) {
            StringBuilder builder = new StringBuilder();
            LogMessages.appendSegment(builder, this.userAgent, "");
            this.userAgent = builder.append(PushConfig.baseUrl).toString();
        }
        this.clientId = StringDecoder.decodeString("");
        this.channelId = PushConfig.channelId;
        this.appSecret = PushConfig.appSecret;
        this.deviceId = DeviceHelper.getDeviceId();
        this.appKey = PushConfig.appKey;
        this.sdkToken = StringDecoder.decodeString("");
        this.osVersion = new StringBuilder(StringDecoder.decodeString("")).append(Build.VERSION.RELEASE).toString();
        this.networkType = StringDecoder.decodeString("");
        this.carrier = PushConfig.carrier;
        this.timestamp = System.currentTimeMillis();
        this.buildNumber = PushConfig.buildNumber;
        this.region = PushConfig.region;
        this.serviceUrl = PushConfig.serviceUrl;
        StringBuilder builder;
        // Prefixed only when the assist channel is on but the device is not supported by it.
        if (AssistPushChecker.getInstance().isSupported() && !AssistPushManager.checkSupportDevice(PushConfig.hostContext)) {
            builder = new StringBuilder(StringDecoder.decodeString(""));
            if (this.region == null) {
                this.region = "";
            }
            this.region = builder.append(this.region).toString();
        }
    }

    // Builds the JSON envelope holding the device fields and the config values.
    public static String toJson(final DeviceInfo device) throws JSONException {
        JSONObject cfg = new JSONObject();
        String appKeyStr = StringDecoder.decodeString("");
        String nullStr = "";
        cfg.put(appKeyStr, device.appKey == null ? nullStr : device.appKey);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr2 = "";
        cfg.put(appKeyStr, device.channelId == null ? nullStr2 : device.channelId);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr3 = "";
        cfg.put(appKeyStr, device.appSecret == null ? nullStr3 : device.appSecret);
        appKeyStr = StringDecoder.decodeString("");
        String deviceIdStr = device.deviceId == null ? "" : DeviceHelper.getDeviceId();
        cfg.put(appKeyStr, deviceIdStr);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr5 = "";
        cfg.put(appKeyStr, device.clientId == null ? nullStr5 : device.clientId);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr6 = "";
        cfg.put(appKeyStr, device.userAgent == null ? nullStr6 : device.userAgent);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr7 = "";
        cfg.put(appKeyStr, StringDecoder.decodeString(""));
        appKeyStr = StringDecoder.decodeString("");
        String nullStr8 = "";
        cfg.put(appKeyStr, device.networkType == null ? nullStr8 : device.networkType);
        appKeyStr = StringDecoder.decodeString("");
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decodeString(""));
        if (device.carrier != null) {
            nullStr2 = device.carrier;
        }
        cfg.put(appKeyStr, stringBuilder.append(nullStr2).toString());
        appKeyStr = StringDecoder.decodeString("");
        String nullStr9 = "";
        cfg.put(appKeyStr, device.buildNumber == null ? nullStr9 : device.buildNumber);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr10 = "";
        cfg.put(appKeyStr, device.region == null ? nullStr10 : device.region);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr11 = "";
        cfg.put(appKeyStr, device.osVersion == null ? nullStr11 : device.osVersion);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr12 = "";
        cfg.put(appKeyStr, device.deviceToken == null ? nullStr12 : device.deviceToken);
        appKeyStr = StringDecoder.decodeString("");
        cfg.put(appKeyStr, DeviceHelper.getDimensionInfo());
        appKeyStr = StringDecoder.decodeString("");
        String dimRStr = DeviceHelper.getDimensionDetail();
        cfg.put(appKeyStr, dimRStr);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr14 = "";
        cfg.put(appKeyStr, TextUtils.isEmpty(device.serviceUrl) ? nullStr14 : device.serviceUrl);
        appKeyStr = StringDecoder.decodeString("");
        String nullStr15 = "";
        cfg.put(appKeyStr, PushConfig.sdkToken == null ? nullStr15 : PushConfig.sdkToken);
        LogTags.SimInfoHelper.refresh();
        String simOpName = LogTags.getSimOperatorName(PushConfig.hostContext);
        if (!PushConstants.UNKNOWN.equals(simOpName)) {
            cfg.put(StringDecoder.decodeString(""), simOpName);
        }
        LogTags.SimInfoHelper.refresh();
        String simSerial = LogTags.getSimSerial(PushConfig.hostContext);
        cfg.put(StringDecoder.decodeString(""), simSerial);
        appKeyStr = StringDecoder.decodeString("");
        int notificationState = ComponentChecker.areNotificationsEnabled(PushConfig.hostContext) ? 1 : 0;
        cfg.put(appKeyStr, notificationState);
        cfg.put(StringDecoder.decodeString(""),
                PreferenceUtils.getString(PushConfig.nodeId, nullStr7).replaceAll(StringDecoder.decodeString(""), nullStr7));
        JSONObject pushJson = new JSONObject();
        String headerStr = StringDecoder.decodeString("");

        pushJson.put(headerStr, StringDecoder.decodeString(""));
        pushJson.put(StringDecoder.decodeString(""), String.valueOf(device.timestamp));
        pushJson.put(StringDecoder.decodeString(""), cfg);
        pushJson.put(StringDecoder.decodeString(""),
                new JSONObject() {
                    {
                        this.put(StringDecoder.decodeString(""), String.valueOf(ConfigSettings.getMaxRetryCount()));
                        this.put(StringDecoder.decodeString(""),
                                String.valueOf(ConfigSettings.getRetryIntervalMs()));
                    }
                });

        LogFacade.writeFile(LogTags.tag);
        return pushJson.toString();
    }
}
