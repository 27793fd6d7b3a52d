/*
 * Builds a JSON report about the host app and SIM-related device values. toJson puts app id,
 * platform and client id at the root and nests three objects: app metadata from SdkConstants, SIM
 * values fetched key by key through SimUtils.getDimValue, and an extra object with no fields. One
 * shared instance is reached through getInstance, and every key name is a decoded string.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringDecoder;

public class DeviceInfoReporter {

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM does once.
     */
    public static class InstanceHolder {

        public static final DeviceInfoReporter instance = new DeviceInfoReporter();

        public static DeviceInfoReporter get() {
            return instance;
        }
    }

    public static DeviceInfoReporter getInstance() {
        return InstanceHolder.get();
    }

    private JSONObject buildAppInfo(boolean fastCollect) throws JSONException {
        JSONObject appInfo = new JSONObject();
        appInfo.put(StringDecoder.decodeString(""), SdkConstants.appInfo().packageName);
        appInfo.put(StringDecoder.decodeString(""), SdkConstants.appInfo().appName);
        // The version code is stored as a string, not a number.
        appInfo.put(StringDecoder.decodeString(""), String.valueOf(SdkConstants.appInfo().versionCode));
        appInfo.put(StringDecoder.decodeString(""), SdkConstants.appInfo().versionName);
        appInfo.put(StringDecoder.decodeString(""), SdkConstants.sdkVersion);
        appInfo.put(StringDecoder.decodeString(""), SdkConstants.appInfo().signatureHash);
        appInfo.put(StringDecoder.decodeString(""), SdkConstants.channel);
        return appInfo;
    }

    private JSONObject buildSimInfo(boolean fastCollect) throws JSONException {
        JSONObject simInfo = new JSONObject();

        // Eleven values are fetched one key at a time; getDimValue turns a missing value into an
        // empty string, never null.
        String testImsi = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String cucImsi = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String ctcImsi = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String testIccId = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String cucIccId = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String ctcIccId = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String testIp = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String cucIp = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String ctcIp = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String cellularCount = SimUtils.getDimValue(StringDecoder.decodeString(""));
        String lastValue = SimUtils.getDimValue(StringDecoder.decodeString(""));

        // Each group of three values is merged into a set that skips empty values, so duplicates
        // collapse: if two keys return the same value, the array holds one entry, and if all three
        // are empty, it is empty.
        HashSet<String> telOpSet = new HashSet<>();
        if (!TextUtils.isEmpty(testImsi)) {
            telOpSet.add(testImsi);
        }
        if (!TextUtils.isEmpty(cucImsi)) {
            telOpSet.add(cucImsi);
        }
        if (!TextUtils.isEmpty(ctcImsi)) {
            telOpSet.add(ctcImsi);
        }
        // The JSONArray is built from a HashSet, so its element order is not fixed between runs.
        JSONArray telOpsArr = new JSONArray(telOpSet);

        HashSet<String> iccidSet = new HashSet<>();
        if (!TextUtils.isEmpty(testIccId)) {
            iccidSet.add(testIccId);
        }
        if (!TextUtils.isEmpty(cucIccId)) {
            iccidSet.add(cucIccId);
        }
        if (!TextUtils.isEmpty(ctcIccId)) {
            iccidSet.add(ctcIccId);
        }
        JSONArray iccidArr = new JSONArray(iccidSet);

        HashSet<String> simSet = new HashSet<>();
        if (!TextUtils.isEmpty(testIp)) {
            simSet.add(testIp);
        }
        if (!TextUtils.isEmpty(cucIp)) {
            simSet.add(cucIp);
        }
        if (!TextUtils.isEmpty(ctcIp)) {
            simSet.add(ctcIp);
        }
        JSONArray simIpArr = new JSONArray(simSet);

        simInfo.put(StringDecoder.decodeString(""), cellularCount);
        // The first value of each group is also stored on its own, even when it is empty.
        simInfo.put(StringDecoder.decodeString(""), testImsi);
        simInfo.put(StringDecoder.decodeString(""), telOpsArr);
        simInfo.put(StringDecoder.decodeString(""), iccidArr);
        simInfo.put(StringDecoder.decodeString(""), simIpArr);
        simInfo.put(StringDecoder.decodeString(""), testIccId);
        simInfo.put(StringDecoder.decodeString(""), testIp);
        simInfo.put(StringDecoder.decodeString(""), lastValue);

        return simInfo;
    }

    private JSONObject buildExtraInfo(boolean fastCollect) throws JSONException {
        JSONObject extra = new JSONObject();
        return extra;
    }

    /**
     * A JSONException from any builder propagates to the caller, and no partial report is
     * returned.
     */
    public JSONObject toJson(boolean fastCollect) throws JSONException {
        JSONObject root = new JSONObject();

        root.put(StringDecoder.decodeString(""), SdkConstants.appId);
        root.put(StringDecoder.decodeString(""), SdkConstants.platform);
        root.put(StringDecoder.decodeString(""), SdkConstants.clientId);
        JSONObject appInfo = buildAppInfo(fastCollect);
        if (appInfo != null) {
            root.put(StringDecoder.decodeString(""), appInfo);
        }

        JSONObject simInfo = buildSimInfo(fastCollect);
        if (simInfo != null) {
            root.put(StringDecoder.decodeString(""), simInfo);
        }

        JSONObject extraInfo = buildExtraInfo(fastCollect);
        if (extraInfo != null) {
            root.put(StringDecoder.decodeString(""), extraInfo);
        }
        return root;
    }
}
