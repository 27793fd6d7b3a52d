/*
 * Concrete parameter set that adds platform and deviceId to BaseParams and renders the same fields
 * three ways. buildSignText concatenates a subset in fixed order for signing, and toJson writes
 * each field under a StringDecoder key. toString feeds each field to LogMessages.appendField in
 * the toJson order and ends with extra. EncryptedRequest encrypts this toString form, so its field
 * order decides the plaintext.
 */
package com.cmic.sso.sdk.request;

import app.text.StringDecoder;
import app.util.LogMessages;

import org.json.JSONException;
import org.json.JSONObject;

public class FullParams extends BaseParams {
    /**
     * Both default to empty, and their setters map null to empty.
     */
    public String platform = "";
    public String deviceId = "";

    /**
     * Fields are joined with no separators, so boundaries are unmarked: appKey "ab" with signKey
     * "c" starts the same as appKey "a" with signKey "bc". appId, channel, systemName and appName
     * are left out. A null extra, which setExtra allows, enters as the text null. For carrier "c",
     * passed version "2" and brand "b", the text contains the run "c2b".
     */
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

    /**
     * Overrides the base setter so the stored version, which is concatenated into the sign text
     * and written to JSON, becomes empty rather than null when given null.
     */
    @Override
    public void setVersion(String version) {
        this.version = nullToEmpty(version);
    }

    @Override
    public JSONObject toJson() {
        // Keys come from StringDecoder in field order. A JSONException is printed and the partly
        // built object returned.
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

    /**
     * Follows the toJson field order. extra is appended directly after the last appendField call
     * instead of going through appendField.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        LogMessages.appendField(sb, appId, "");
        LogMessages.appendField(sb, appKey, "");
        LogMessages.appendField(sb, signKey, "");
        LogMessages.appendField(sb, appVersion, "");
        LogMessages.appendField(sb, mobile, "");
        LogMessages.appendField(sb, imei, "");
        LogMessages.appendField(sb, userAgent, "");
        LogMessages.appendField(sb, deviceModel, "");
        LogMessages.appendField(sb, osVersion, "");
        LogMessages.appendField(sb, sdkVersion, "");
        LogMessages.appendField(sb, channel, "");
        LogMessages.appendField(sb, systemName, "");
        LogMessages.appendField(sb, networkType, "");
        LogMessages.appendField(sb, carrier, "");
        LogMessages.appendField(sb, brand, "");
        LogMessages.appendField(sb, appName, "");
        LogMessages.appendField(sb, pkgName, "");
        LogMessages.appendField(sb, time, "");
        LogMessages.appendField(sb, token, "");
        LogMessages.appendField(sb, requestId, "");
        LogMessages.appendField(sb, serviceType, "");
        LogMessages.appendField(sb, version, "");
        LogMessages.appendField(sb, platform, "");
        LogMessages.appendField(sb, deviceId, "");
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
