/*
 * Shared base for requests that carry app, device, network and session details as strings. Most
 * setters turn null into empty, so later concatenation and JSON writing see text rather than null.
 * Subclasses supply buildSignText and toJson, and getSignKey returns the stored signKey.
 */
package com.cmic.sso.sdk.request;

import app.text.StringDecoder;

import java.net.URLEncoder;

public abstract class BaseParams extends BaseRequest {
    public String appId = "";
    public String appKey = "";
    public String signKey = "";

    public String appVersion = "";
    public String mobile = "";
    public String imei = "";
    public String userAgent = "";
    public String deviceModel = "";
    public String osVersion = "";
    /**
     * sdkVersion, channel and serviceType start from StringDecoder values instead of empty.
     * serviceType has no setter here and changes only by direct assignment.
     */
    public String sdkVersion = StringDecoder.decodeString("");
    public String channel = StringDecoder.decodeString("");
    public String systemName = "";
    public String networkType = "";
    public String carrier = "";
    public String brand = "";
    public String appName = "";
    public String pkgName = "";
    public String time = "";
    public String token = "";
    public String requestId = "";
    public String serviceType = StringDecoder.decodeString("");
    public String version = "";
    public String extra = "";

    @Override
    public String getSignKey() {
        return signKey;
    }

    /**
     * Unlike most setters here, this stores the value as given, so null can be kept. FullParams
     * overrides it with a null-to-empty version.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppId(String appId) {
        this.appId = nullToEmpty(appId);
    }

    public void setAppKey(String appKey) {
        this.appKey = nullToEmpty(appKey);
    }

    public void setSignKey(String signKey) {
        this.signKey = nullToEmpty(signKey);
    }

    public void setMobile(String mobile) {
        this.mobile = nullToEmpty(mobile);
    }

    public void setImei(String imei) {
        this.imei = nullToEmpty(imei);
    }

    /**
     * This setter, like those for deviceModel and osVersion, encodes with URLEncoder after null
     * handling. The stored value, and so the signed one, is the encoded form: "Model X 2" is kept
     * as "Model+X+2".
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = URLEncoder.encode(nullToEmpty(userAgent));
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = URLEncoder.encode(nullToEmpty(deviceModel));
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = URLEncoder.encode(nullToEmpty(osVersion));
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = nullToEmpty(sdkVersion);
    }

    public void setChannel(String channel) {
        this.channel = nullToEmpty(channel);
    }

    public void setNetworkType(String networkType) {
        this.networkType = nullToEmpty(networkType);
    }

    public void setCarrier(String carrier) {
        this.carrier = nullToEmpty(carrier);
    }

    public void setAppName(String appName) {
        this.appName = nullToEmpty(appName);
    }

    public void setPkgName(String pkgName) {
        this.pkgName = nullToEmpty(pkgName);
    }

    public void setTime(String time) {
        this.time = nullToEmpty(time);
    }

    public void setToken(String token) {
        this.token = nullToEmpty(token);
    }

    public void setRequestId(String requestId) {
        this.requestId = nullToEmpty(requestId);
    }

    /**
     * Like the base setVersion, this keeps the value without null handling, so extra may hold
     * null.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Declared final so subclasses share one rule: null becomes empty, and any other string comes
     * back unchanged.
     */
    public final String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
