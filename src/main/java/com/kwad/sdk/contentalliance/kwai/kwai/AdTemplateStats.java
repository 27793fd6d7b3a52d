/*
 * Holds ad-display figures read from an AdTemplate (page type, photo duration and watch time)
 * together with a request time, and serializes part of them to JSON.
 */
package com.kwad.sdk.contentalliance.kwai.kwai;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.AdTimeUtils;

import app.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装广告相关信息 Stats
 */
public final class AdTemplateStats {

    public int pageType;
    public long photoDuration;
    /**
     * Stays -1 when the no-argument constructor is used, which marks that no request time was
     * given.
     */
    public long requestTime = -1;
    public long watchTime;

    public AdTemplateStats() {

    }

    public AdTemplateStats(@NonNull AdTemplate template, long requestTime) {
        watchTime = AdTemplateHelper.getWatchTime(template);
        this.requestTime = requestTime;
        this.photoDuration = AdTemplateHelper.getPhotoDuration(template);
        this.pageType = AdTemplateHelper.getPageType(template);
    }

    @NonNull
    public static AdTemplateStats fromTemplate(@NonNull AdTemplate adTemplate) {
        return new AdTemplateStats(adTemplate, AdTimeUtils.getRequestTime(adTemplate));
    }

    /**
     * Only pageType and photoDuration are written; watchTime and requestTime are left out. A
     * JSONException is logged, and whatever was put before it is still returned.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decodeString(""), pageType);
            jsonObject.put(StringDecoder.decodeString(""), photoDuration);
        } catch (JSONException e) {
            KsLogger.printStackTrace(e);
        }
        return jsonObject.toString();
    }
}
