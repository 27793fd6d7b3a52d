/*
 * Holds one log report as string fields filled through setters, plus a list of throwables waiting
 * to be turned into stack traces. ReportManager fills the fields and converts the throwables into
 * the stackTraces array, then calls toJson, which writes every field into a new flat JSONObject.
 * As a BaseRequest subclass it returns null for both signing hooks.
 */
package com.cmic.sso.sdk.report;

import com.cmic.sso.sdk.request.BaseRequest;

import app.text.StringDecoder;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo extends BaseRequest {
    /**
     * Every field starts null except action, which starts as an empty string; since toJson drops
     * null values, unset fields are missing from the output rather than written as null.
     */
    public String appId = null;
    public String appKey = null;
    public String deviceId = null;
    public String sessionId = null;
    public String simOperator = null;
    public String networkOperator = null;
    /**
     * networkType, simType, sdkVersion and appName have no initialiser but are still null by Java
     * default, like the fields set to null explicitly.
     */
    public String networkType;
    public String ipAddress = null;
    /**
     * ReportManager.fillReportInfo stores here the text of one long callback value minus another.
     */
    public String model = null;
    public String osVersion = null;

    public String action = "";
    public String startTime = null;
    public String duration = null;
    public String resultCode = null;
    /**
     * ReportManager.report builds this array with one object per recorded throwable; when no
     * throwable was recorded the setter is not called and the array keeps its previous value, null
     * on a new object.
     */
    public JSONArray stackTraces;//Exception，调试信息，集中填充
    public String phoneNumber = null;
    /**
     * Filled with the decimal text of an int callback value, which defaults to 0 and so gives "0"
     * when absent.
     */
    public String timestamp = null;
    public String mode = null;
    public String authType = null;
    public String scene = null;
    public String sequence = null;
    public String mobileBrand = null;
    public String mobileModel = null;
    public String appPackage = null;
    public String simType;
    public String sdkVersion;
    public String appName;

    /**
     * A copy-on-write list lets other threads add throwables while ReportManager.report iterates
     * it, since iteration walks a snapshot and cannot throw ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Throwable> exceptions = new CopyOnWriteArrayList<>();//Exception，调试信息

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * ReportManager.report passes one of two decoded constants here, chosen by a boolean callback
     * flag.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * ReportManager.fillReportInfo passes the device brand from DeviceInfo here, and the device
     * model and OS version to setScene and setSequence.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    /**
     * Set from the package name argument of ReportManager.report.
     */
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getSignKey() {
        return null;
    }

    @Override
    public String buildSignText(String timestamp) {
        return null;
    }

    /**
     * ExtendedReportInfo overrides this to write into its own array instead, which its toJson adds
     * under a separate key.
     */
    public void setStackTraces(JSONArray array) {
        this.stackTraces = array;
    }


    @Override
    public JSONObject toJson() {

        // A new object is built on each call from 29 puts in fixed order; org.json removes a key
        // when its value is null, so only non-null fields appear.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString(""), appId);
            json.put(StringDecoder.decodeString(""), appKey);
            json.put(StringDecoder.decodeString(""), deviceId);
            json.put(StringDecoder.decodeString(""), sessionId);
            // These two entries take decoded constants rather than fields, so every report carries
            // the same values for them.
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            json.put(StringDecoder.decodeString(""), simOperator);
            json.put(StringDecoder.decodeString(""), networkOperator);
            json.put(StringDecoder.decodeString(""), ipAddress);
            json.put(StringDecoder.decodeString(""), model);
            json.put(StringDecoder.decodeString(""), osVersion);
            json.put(StringDecoder.decodeString(""), action);
            json.put(StringDecoder.decodeString(""), startTime);
            json.put(StringDecoder.decodeString(""), duration);
            json.put(StringDecoder.decodeString(""), resultCode);
            json.put(StringDecoder.decodeString(""), stackTraces);
            json.put(StringDecoder.decodeString(""), phoneNumber);
            json.put(StringDecoder.decodeString(""), timestamp);
            json.put(StringDecoder.decodeString(""), mode);
            json.put(StringDecoder.decodeString(""), authType);
            json.put(StringDecoder.decodeString(""), scene);
            json.put(StringDecoder.decodeString(""), sequence);
            json.put(StringDecoder.decodeString(""), mobileBrand);
            json.put(StringDecoder.decodeString(""), mobileModel);
            json.put(StringDecoder.decodeString(""), appPackage);
            json.put(StringDecoder.decodeString(""), networkType);
            json.put(StringDecoder.decodeString(""), simType);
            json.put(StringDecoder.decodeString(""), sdkVersion);
            json.put(StringDecoder.decodeString(""), appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
