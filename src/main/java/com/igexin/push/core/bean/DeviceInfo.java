/*
 * Gathers device and app identity and serializes it with toJson into a nested JSON string. The
 * constructor copies values such as the channel id, app key, carrier, region and a timestamp from
 * PushConfig, DeviceHelper and Build. Later PushConfig changes therefore do not reach an existing
 * instance. toJson puts those fields into an inner object and replaces nulls with empty strings.
 * It also adds readings taken at call time: SIM data, notification state, DeviceHelper dimension
 * values, a stored preference and PushConfig.sdkToken. It then wraps the inner object with a
 * timestamp and a retry-settings object.
 */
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
        // The user agent starts from a decoded base. When PushConfig.baseUrl is set, a segment is
        // added through appendSegment and then the base url is appended.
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
        // toJson never reads this field; it emits PushConfig.sdkToken instead.
        this.sdkToken = StringDecoder.decodeString("");
        this.osVersion = new StringBuilder(StringDecoder.decodeString("")).append(Build.VERSION.RELEASE).toString();
        this.networkType = StringDecoder.decodeString("");
        this.carrier = PushConfig.carrier;
        // The creation time in milliseconds; toJson emits it as a string in the outer envelope.
        this.timestamp = System.currentTimeMillis();
        this.buildNumber = PushConfig.buildNumber;
        this.region = PushConfig.region;
        this.serviceUrl = PushConfig.serviceUrl;
        StringBuilder builder;
        // Prefixed only when the assist channel is on but the device is not supported by it.
        if (AssistPushChecker.getInstance().isSupported() && !AssistPushManager.checkSupportDevice(PushConfig.hostContext)) {
            builder = new StringBuilder(StringDecoder.decodeString(""));
            // A null region is made empty first, because StringBuilder.append(null) would add the
            // text "null" after the prefix.
            if (this.region == null) {
                this.region = "";
            }
            this.region = builder.append(this.region).toString();
        }
    }

    // Builds the JSON envelope holding the device fields and the config values.
    public static String toJson(final DeviceInfo device) throws JSONException {
        JSONObject cfg = new JSONObject();
        String key = StringDecoder.decodeString("");
        // Each nullable field is written as an empty string when null, so its key still appears in
        // the output.
        cfg.put(key, device.appKey == null ? "" : device.appKey);
        key = StringDecoder.decodeString("");
        String nullStr2 = "";
        cfg.put(key, device.channelId == null ? nullStr2 : device.channelId);
        key = StringDecoder.decodeString("");
        cfg.put(key, device.appSecret == null ? "" : device.appSecret);
        key = StringDecoder.decodeString("");
        // The stored deviceId only decides between an empty string and a fresh
        // DeviceHelper.getDeviceId() call, so the value emitted is read again at call time.
        String deviceIdStr = device.deviceId == null ? "" : DeviceHelper.getDeviceId();
        cfg.put(key, deviceIdStr);
        key = StringDecoder.decodeString("");
        cfg.put(key, device.clientId == null ? "" : device.clientId);
        key = StringDecoder.decodeString("");
        cfg.put(key, device.userAgent == null ? "" : device.userAgent);
        key = StringDecoder.decodeString("");
        String nullStr7 = "";
        // This key receives a fixed decoded value rather than a device field. nullStr7 stays empty
        // and is reused below as both a default and a replacement.
        cfg.put(key, StringDecoder.decodeString(""));
        key = StringDecoder.decodeString("");
        cfg.put(key, device.networkType == null ? "" : device.networkType);
        key = StringDecoder.decodeString("");
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decodeString(""));
        if (device.carrier != null) {
            nullStr2 = device.carrier;
        }
        // Only the carrier check reassigns nullStr2, so a null carrier leaves the decoded prefix
        // followed by an empty string.
        cfg.put(key, stringBuilder.append(nullStr2).toString());
        key = StringDecoder.decodeString("");
        cfg.put(key, device.buildNumber == null ? "" : device.buildNumber);
        key = StringDecoder.decodeString("");
        cfg.put(key, device.region == null ? "" : device.region);
        key = StringDecoder.decodeString("");
        cfg.put(key, device.osVersion == null ? "" : device.osVersion);
        key = StringDecoder.decodeString("");
        cfg.put(key, device.deviceToken == null ? "" : device.deviceToken);
        key = StringDecoder.decodeString("");
        cfg.put(key, DeviceHelper.getDimensionInfo());
        key = StringDecoder.decodeString("");
        String dimRStr = DeviceHelper.getDimensionDetail();
        cfg.put(key, dimRStr);
        key = StringDecoder.decodeString("");
        // TextUtils.isEmpty treats both null and empty serviceUrl as empty.
        cfg.put(key, TextUtils.isEmpty(device.serviceUrl) ? "" : device.serviceUrl);
        key = StringDecoder.decodeString("");
        cfg.put(key, PushConfig.sdkToken == null ? "" : PushConfig.sdkToken);
        LogTags.SimInfoHelper.refresh();
        String simOpName = LogTags.getSimOperatorName(PushConfig.hostContext);
        // The operator name is written only when it differs from PushConstants.UNKNOWN, so this
        // key can be missing. The serial below has no such check.
        if (!PushConstants.UNKNOWN.equals(simOpName)) {
            cfg.put(StringDecoder.decodeString(""), simOpName);
        }
        LogTags.SimInfoHelper.refresh();
        String simSerial = LogTags.getSimSerial(PushConfig.hostContext);
        cfg.put(StringDecoder.decodeString(""), simSerial);
        key = StringDecoder.decodeString("");
        // Notification permission is sent as 1 when enabled and 0 otherwise.
        int notificationState = ComponentChecker.areNotificationsEnabled(PushConfig.hostContext) ? 1 : 0;
        cfg.put(key, notificationState);
        // Reads the preference stored under PushConfig.nodeId, with an empty default. replaceAll
        // treats the decoded pattern as a regular expression and removes every match.
        cfg.put(StringDecoder.decodeString(""),
                PreferenceUtils.getString(PushConfig.nodeId, nullStr7).replaceAll(StringDecoder.decodeString(""), nullStr7));
        JSONObject pushJson = new JSONObject();
        String headerStr = StringDecoder.decodeString("");

        pushJson.put(headerStr, StringDecoder.decodeString(""));
        pushJson.put(StringDecoder.decodeString(""), String.valueOf(device.timestamp));
        pushJson.put(StringDecoder.decodeString(""), cfg);
        // The retry settings come from ConfigSettings at call time. They are sent as strings
        // inside an anonymous JSONObject filled in its instance initializer.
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
