/*
 * Reads the InterstitialConfig items and turns them into what the interstitial code asks for. Int
 * switches become booleans by comparing with 1, counts come back as stored, and a duration limit
 * is derived from the ad info.
 */
package com.kwad.components.ad.interstitial.kwai;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdInfo;

public final class InterstitialHelper {
    /**
     * Starts from maxVideoPlayCount. When AdInfoHelper.isNormalizedImageMaterial is true, it takes
     * the smaller of that value and the ad's video duration; otherwise it caps the value at 60.
     * With the default 999, a non-image ad gets 60, and an image ad with a duration of 15 gets 15.
     */
    public static int getMaxDuration(AdInfo info) {
        int maxDuration = InterstitialConfig.maxVideoPlayCount.getValue();
        if (AdInfoHelper.isNormalizedImageMaterial(info)) {
            maxDuration = Math.min(maxDuration, AdInfoHelper.getVideoDuration(info));
        } else if (maxDuration > 60) {
            maxDuration = 60;
        }

        return maxDuration;
    }

    public static boolean isInterstitialEnabled() {
        return InterstitialConfig.dramaInterstitialEnableEntry.getBooleanValue();
    }

    public static boolean isCloseButtonShown() {
        return InterstitialConfig.enableCloseBtn.getValue().intValue() == 1;
    }

    public static boolean isFullscreenAdEnabled(AdInfo info) {
        return AdInfoHelper.isPlayableOcpcCampaign(info) && InterstitialConfig.fullScreenDownloadBarShow.getValue().intValue() == 1;
    }

    public static int getCountdown() {
        return InterstitialConfig.closeBtnCountDown.getValue();
    }

    public static boolean isAutoPlay() {
        return InterstitialConfig.autoPlay.getValue().intValue() == 1;
    }

    public static boolean isSkipEnabled() {
        return InterstitialConfig.enableCountDown.getValue().intValue() == 1;
    }

    public static int getMaxShowCount() {
        return InterstitialConfig.maxShowCount.getValue();
    }

    public static boolean isReplayEnabled() {
        return InterstitialConfig.dramaInterstitialEnableReplay.getValue().intValue() == 1;
    }
}
