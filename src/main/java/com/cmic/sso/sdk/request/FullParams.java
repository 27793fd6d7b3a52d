package com.cmic.sso.sdk.request;

import app.text.StringDecoder;
import app.util.text.concat.ConcatHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FullParams extends BaseParams {
    public String platform = "";
    public String deviceId = "";

    @Override
    public String buildSignText(String version) {
        // the passed version goes after carrier, the stored one after serviceType
        return appKey +
                signKey +
                appVersion +
                mobile +
                imei +
                userAgent +
                deviceModel +
                osVersion +
                sdkVersion +
                networkType +
                carrier +
                version +
                brand +
                pkgName +
                time +
                token +
                requestId +
                serviceType +
                this.version +
                platform +
                deviceId +
                extra;
    }

    @Override
    public void setVersion(String version) {
        this.version = nullToEmpty(version);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decodeString(""), appId);
            obj.put(StringDecoder.decodeString(""), appKey);
            obj.put(StringDecoder.decodeString(""), signKey);
            obj.put(StringDecoder.decodeString(""), appVersion);
            obj.put(StringDecoder.decodeString(""), mobile);
            obj.put(StringDecoder.decodeString(""), imei);
            obj.put(StringDecoder.decodeString(""), userAgent);
            obj.put(StringDecoder.decodeString(""), deviceModel);
            obj.put(StringDecoder.decodeString(""), osVersion);
            obj.put(StringDecoder.decodeString(""), sdkVersion);
            obj.put(StringDecoder.decodeString(""), channel);
            obj.put(StringDecoder.decodeString(""), systemName);
            obj.put(StringDecoder.decodeString(""), networkType);
            obj.put(StringDecoder.decodeString(""), carrier);
            obj.put(StringDecoder.decodeString(""), brand);
            obj.put(StringDecoder.decodeString(""), appName);
            obj.put(StringDecoder.decodeString(""), pkgName);
            obj.put(StringDecoder.decodeString(""), time);
            obj.put(StringDecoder.decodeString(""), token);
            obj.put(StringDecoder.decodeString(""), requestId);
            obj.put(StringDecoder.decodeString(""), serviceType);
            obj.put(StringDecoder.decodeString(""), version);
            obj.put(StringDecoder.decodeString(""), platform);
            obj.put(StringDecoder.decodeString(""), deviceId);
            obj.put(StringDecoder.decodeString(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        ConcatHelper.appendField(sb, appId, "");
        ConcatHelper.appendField(sb, appKey, "");
        ConcatHelper.appendField(sb, signKey, "");
        ConcatHelper.appendField(sb, appVersion, "");
        ConcatHelper.appendField(sb, mobile, "");
        ConcatHelper.appendField(sb, imei, "");
        ConcatHelper.appendField(sb, userAgent, "");
        ConcatHelper.appendField(sb, deviceModel, "");
        ConcatHelper.appendField(sb, osVersion, "");
        ConcatHelper.appendField(sb, sdkVersion, "");
        ConcatHelper.appendField(sb, channel, "");
        ConcatHelper.appendField(sb, systemName, "");
        ConcatHelper.appendField(sb, networkType, "");
        ConcatHelper.appendField(sb, carrier, "");
        ConcatHelper.appendField(sb, brand, "");
        ConcatHelper.appendField(sb, appName, "");
        ConcatHelper.appendField(sb, pkgName, "");
        ConcatHelper.appendField(sb, time, "");
        ConcatHelper.appendField(sb, token, "");
        ConcatHelper.appendField(sb, requestId, "");
        ConcatHelper.appendField(sb, serviceType, "");
        ConcatHelper.appendField(sb, version, "");
        ConcatHelper.appendField(sb, platform, "");
        ConcatHelper.appendField(sb, deviceId, "");
        sb.append(extra);
        return sb.toString();
    }

    public void setPlatform(String platform) {
        this.platform = nullToEmpty(platform);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = nullToEmpty(deviceId);
    }
}
