/*
 * Builds the JSON body of an ad-load request from a SceneInfo. The constructors funnel into the
 * four-argument one, which passes the position id, orientation and scene to BaseRequest. It then
 * adds a timestamp, the scene as a one-element array, the time info, optional tags with the force
 * flag, locale, optional app info from the scene's KsAdLabel, and a device-info object. sceneInfo
 * and its scene must be non-null, because getPosId reads both first.
 */
package com.kwad.components.core.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.kwad.components.core.info.kwai.RequestConfig;
import com.kwad.components.core.info.kwai.SceneInfo;
import com.kwad.components.core.info.kwai.TimeInfo;
import com.kwad.sdk.ApiConfig;
import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.components.DevelopMangerComponents;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.request.model.RequestAppInfo;
import com.kwad.sdk.core.request.model.RequestDeviceInfo;
import com.kwad.sdk.internal.api.KsAdLabel;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.LocaleUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequest extends BaseRequest {
	/** int fields */
	public int loadFlag;
	
    /**
     * The scene info the request was built from; getAdNum and getScene read its scene.
     */
    public SceneInfo requestInfo;

    /**
     * retryOnFail becomes loadFlag 1, otherwise 0. The value is assigned once the chained
     * constructor has run.
     */
    public AdRequest(RequestConfig requestConfig) {
        this(requestConfig.sceneInfo, requestConfig.tags, requestConfig.forceLoad, requestConfig.timeInfo);
        this.loadFlag = requestConfig.retryOnFail ? 1 : 0;
    }

    public AdRequest(SceneInfo sceneInfo) {
        this(sceneInfo, (TimeInfo) null);
    }

    public AdRequest(SceneInfo sceneInfo, TimeInfo timeInfo) {
        this(sceneInfo, null, false, null);
    }

    public AdRequest(SceneInfo sceneInfo, @Nullable List<String> tagList, boolean forceLoad, TimeInfo timeInfo) {
        super(getPosId(sceneInfo), getScreenOrientation(sceneInfo), sceneInfo != null ? sceneInfo.scene : null);
        // Wall-clock milliseconds taken when the request object is built.
        putBody(StringDecoder.decodeString(""), System.currentTimeMillis());
        this.requestInfo = sceneInfo;
        KsAdLabel label = sceneInfo.getKsAdLabel();
        // App info is added only when the label exists and is not empty.
        if (label != null && !label.isEmpty()) {
        	putAppInfo(RequestAppInfo.create(), label);
        }

        JSONArray mArray = new JSONArray();
        // The scene is sent as a one-element array.
        JsonUtils.put(mArray, sceneInfo.toJson());
        putBody(StringDecoder.decodeString(""), mArray);
        putBody(StringDecoder.decodeString(""), timeInfo);
        if (this.loadFlag > 0) {
            putBody(StringDecoder.decodeString(""), this.loadFlag);
        }

        ComponentManager.get(DevelopMangerComponents.class);
        String sdkPackage = "";
        if (!TextUtils.isEmpty(sdkPackage)) {
        	putBody(StringDecoder.decodeString(""), sdkPackage);
        }

        ComponentManager.get(DevelopMangerComponents.class);
        // Tags and forceLoad travel together. With a null tag list, forceLoad is not sent at all.
        if (tagList != null) {
            JSONArray tagArr = new JSONArray(tagList);
            putBody(StringDecoder.decodeString(""), tagArr);
            putBody(StringDecoder.decodeString(""), forceLoad);
        }

        putBody(StringDecoder.decodeString(""), LocaleUtils.getLocaleInfo());

        ComponentManager.get(DevelopMangerComponents.class);
        // When the scene supplies a reward callback extra, it is attached to the device info.
        String rewardCallbackExtra = this.requestInfo.getRewardCallbackExtra(StringDecoder.decodeString(""));
        RequestDeviceInfo deviceInfo = RequestDeviceInfo.create();
        if (rewardCallbackExtra != null) {
            deviceInfo.setExtra(rewardCallbackExtra);
        }
        // Label values are copied into the device info only when a label exists and hasExtra is
        // false.
        if (label != null && !label.hasExtra()) {
            applyConfig(deviceInfo, label);
        }
        putBody(StringDecoder.decodeString(""), deviceInfo);
    }

    /**
     * Any failure reading the orientation, including a null sceneInfo or scene, is swallowed and
     * yields 0.
     */
    public static int getScreenOrientation(SceneInfo sceneInfo) {
    	int orientation = 0;
        try {
            orientation = sceneInfo.scene.getScreenOrientation();
        } catch (Throwable th) {
        }

        return orientation;
    }

    /**
     * Requires requestInfo and its scene to be non-null.
     */
    public final int getAdNum() {
    	return this.requestInfo.scene.getAdNum();
    }

    public final void setLoadFlag(int loadFlag) {
    	this.loadFlag = loadFlag;
    }

    /**
     * Only set label values are copied. Zero ids and empty names leave the device-info values as
     * they were.
     */
    public static void applyConfig(RequestDeviceInfo deviceInfo, KsAdLabel adLabel) {
        if (adLabel.typeId != 0) {
        	deviceInfo.typeId = adLabel.typeId;
        }
        if (adLabel.subTypeId != 0) {
        	deviceInfo.subTypeId = adLabel.subTypeId;
        }
        if (!TextUtils.isEmpty(adLabel.labelName)) {
        	deviceInfo.labelName = adLabel.labelName;
        }
    }

    /**
     * Non-empty label fields are nested in one object under appInfo, which then goes into the
     * body. Empty fields are omitted rather than sent as empty strings.
     */
    private void putAppInfo(JSONObject appInfo, KsAdLabel adLabel) {
        JSONObject extraInfo = new JSONObject();
        if (!TextUtils.isEmpty(adLabel.appId)) {
        	JsonUtils.put(extraInfo, StringDecoder.decodeString(""), adLabel.appId);
        }
        if (!TextUtils.isEmpty(adLabel.appName)) {
        	JsonUtils.put(extraInfo, StringDecoder.decodeString(""), adLabel.appName);
        }
        if (!TextUtils.isEmpty(adLabel.appVersion)) {
        	JsonUtils.put(extraInfo, StringDecoder.decodeString(""), adLabel.appVersion);
        }
        if (!TextUtils.isEmpty(adLabel.channel)) {
        	JsonUtils.put(extraInfo, StringDecoder.decodeString(""), adLabel.channel);
        }
        JsonUtils.put(appInfo, StringDecoder.decodeString(""), extraInfo);
        putBody(StringDecoder.decodeString(""), appInfo);
    }

    /**
     * Unlike getScreenOrientation, there is no guard here: a null sceneInfo or scene throws
     * NullPointerException.
     */
    public static long getPosId(SceneInfo sceneInfo) {
        return sceneInfo.scene.getPosId();
    }

    @Override
    public String getUrl() {
        return ApiConfig.getAdUrl();
    }

    @Override
    public SceneImpl getScene() {
        // Returns null when no scene info was stored.
        SceneInfo sceneInfo = this.requestInfo;
        if (sceneInfo != null) {
            return sceneInfo.scene;
        }
        return null;
    }
}
