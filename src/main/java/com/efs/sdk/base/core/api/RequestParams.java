/*
 * Holds the parameters for one backend call and turns them into a signed, URL-encoded string.
 * create fills the identity, version and platform fields from the global environment and config,
 * and callers set mode, sceneId, signType, nonce and extraInfo as needed. buildSignedParams
 * collects entries in a TreeMap so they come out sorted by key, joins them, and appends a hash of
 * the joined pairs followed by the secret. signType also drives the suffix chosen in
 * ApiRequester.buildSign.
 */
package com.efs.sdk.base.core.api;

import android.text.TextUtils;

import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;
import com.efs.sdk.base.core.util.crypto.AesCipher;
import com.efs.sdk.base.core.util.codec.EncodeUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * 后台接口请求参数及签名
 */
public final class RequestParams {
    public String appId;
    public String nonce;
    public String secret;
    public String userId;
    public int sceneId;
    public String mode;
    public String sdkVersion;
    public String sampleRate;
    public String appVersion;
    public String platform;
    public String extraInfo;
    /**
     * Not used by buildSignedParams; postRequest sends it as a separate param.
     */
    public long time = 0L;
    /**
     * 0 leaves out the scene, mode and nonce entries; any other value includes them.
     */
    public byte signType;

    public static RequestParams create() {
        RequestParams requestParams = new RequestParams();
        requestParams.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        requestParams.secret = ControllerCenter.getGlobalEnvStruct().getSecret();
        requestParams.userId = ControllerCenter.getGlobalEnvStruct().getUid();
        requestParams.sdkVersion = StringDecoder.decodeString("");
        requestParams.appVersion = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        // Carries the config version as text.
        requestParams.sampleRate = String.valueOf(ConfigManager.getInstance().config.version);
        requestParams.platform = StringDecoder.decodeString("");
        return requestParams;
    }

    public final String buildSignedParams() {
        ApiRequester.getInstance();
        // Seconds from currentServerTime, so the server offset applies; the value is used both in
        // the token and as its own entry.
        String valueOf = String.valueOf(ApiRequester.currentServerTime() / 1000);
        // Token: userId and the seconds are joined, encrypted with the secret and hashed, so it
        // changes every second.
        String md5 = EncodeUtils.hashString(AesCipher.encryptString(LogMessages.appendPairPlain(new StringBuilder(), this.userId, valueOf), this.secret));
        // Sorted keys make the joined string, and so the hash, independent of insertion order; a
        // repeated key keeps only its last value.
        TreeMap treeMap = new TreeMap();
        treeMap.put(StringDecoder.decodeString(""), this.appId);
        treeMap.put(StringDecoder.decodeString(""), md5);
        if (!TextUtils.isEmpty(this.extraInfo)) {
            treeMap.put(StringDecoder.decodeString(""), this.extraInfo);
        }
        if (this.signType != 0) {
            treeMap.put(StringDecoder.decodeString(""), String.valueOf(this.sceneId));
            treeMap.put(StringDecoder.decodeString(""), this.mode);
            String str = this.nonce;
            // Without a set nonce, one is formatted from the server time and a number from 0 to
            // 9999; the Random is seeded with that time, so the number is fixed for a given ms
            // value.
            if (TextUtils.isEmpty(str)) {
                ApiRequester.getInstance();
                long currentServerTime = ApiRequester.currentServerTime();
                str = String.format(Locale.SIMPLIFIED_CHINESE, StringDecoder.decodeString(""), currentServerTime, Integer.valueOf(new Random(currentServerTime).nextInt(10000)));
            }
            treeMap.put(StringDecoder.decodeString(""), str);
        }
        treeMap.put(StringDecoder.decodeString(""), this.sampleRate);
        treeMap.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        treeMap.put(StringDecoder.decodeString(""), this.sampleRate);
        treeMap.put(StringDecoder.decodeString(""), valueOf);
        treeMap.put(StringDecoder.decodeString(""), this.appVersion);
        treeMap.put(StringDecoder.decodeString(""), this.platform);
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // sb2 holds the pairs without separators and is used only for the hash; sb holds them with
        // separators and is sent.
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String concat = (String) entry.getKey() + StringDecoder.decodeString("") + (String) entry.getValue();
            sb2.append(concat);
            sb.append(concat);
            sb.append(StringDecoder.decodeString(""));
        }
        // The secret enters only the hash and never appears in the output.
        String md52 = EncodeUtils.hashString(new StringBuilder().append(sb2.toString()).append(this.secret).toString());
        sb.append(StringDecoder.decodeString(""));
        sb.append(md52);
        Log.d(StringDecoder.decodeString(""), sb.toString());
        return EncodeUtils.urlEncode(sb.toString());
    }
}
