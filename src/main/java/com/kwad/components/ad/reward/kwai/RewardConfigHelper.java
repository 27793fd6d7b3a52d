/*
 * Combines RewardConfig values with the ad info to decide which reward card to show and which
 * limits apply. Card choice joins campaign checks from AdInfoHelper with config flags.
 * isRewardCard is true when either the follow style or the order card applies, and isOrderCard
 * depends on isOrderCardActive.
 */
package com.kwad.components.ad.reward.kwai;

import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;

public final class RewardConfigHelper {
    public static TemplateConfig getReflowConfig() {
        SdkConfigData data = SdkConfig2.getSdkConfigData();
        // Returns null when no SDK config data is available yet, so callers must handle a null
        // template config.
        if (data == null) {
            return null;
        }
        return data.templateConfigMap.rewardReflowConfig;
    }

    public static boolean isFollowStyle(AdInfo adInfo) {
        int followTemplateType = getFollowMode();
        // Both conditions must hold, so a live-campaign ad whose followMode is 0 or an unknown
        // value is not a follow style.
        return AdInfoHelper.isOcpcActionLiveCampaign(adInfo) && followTemplateType != 0;
    }

    public static int getCountdown() {
        return RewardConfig.countdown.getValue();
    }

    public static boolean isOrderCard(AdInfo adInfo) {
        // The two order-card checks exclude each other. When orderCardActive is 1 for a playable
        // campaign, isOrderCard is false, so a campaign gets either the active variant or the
        // regular card, never both.
        if (isOrderCardActive(adInfo)) {
            return false;
        }
        return AdInfoHelper.isPlayableOcpcCampaign(adInfo) && isFeedbackEnabled();
    }

    public static String getReflowText() {
        return RewardConfig.reflowText.getCurrentValue();
    }

    public static boolean isOrderCardActive(AdInfo adInfo) {
        return AdInfoHelper.isPlayableOcpcCampaign(adInfo) && RewardConfig.orderCardActive.getValue().intValue() == 1;
    }

    public static int getCloseDelay() {
        return RewardConfig.closeDelay.getValue();
    }

    public static boolean isRewardCard(AdInfo adInfo) {
        return isFollowStyle(adInfo) || isOrderCard(adInfo);
    }

    public static boolean isEnabled() {
        return RewardConfig.enabled.getCurrentValue();
    }

    public static int getRewardType() {
        return RewardConfig.rewardType.getValue();
    }

    public static int getFollowMode() {
        int mode = RewardConfig.followMode.getValue();
        // Normalizes the raw mode: 1 and 2 pass through, and any other value maps to 0, so 3 gives
        // 0.
        if (mode != 1) {
            return mode != 2 ? 0 : 2;
        }
        return 1;
    }

    public static float getRewardRatio() {
        return RewardConfig.rewardRatio.getCurrentValue();
    }

    public static boolean isRatioValid() {
        // Both bounds are exclusive, so 0.5 is valid while 0 and 1 are not.
        return RewardConfig.rewardRatio.getCurrentValue() > 0.0f && RewardConfig.rewardRatio.getCurrentValue() < 1.0f;
    }

    public static boolean isShowEndCard() {
        return RewardConfig.showEndCard.getCurrentValue();
    }

    public static long getTimeoutMs() {
        return RewardConfig.timeoutMs.getValue().intValue();
    }

    public static int getRewardStyle() {
        return RewardConfig.rewardStyle.getValue();
    }

    public static int getMaxPlayCount() {
        return RewardConfig.maxPlayCount.getValue();
    }

    public static boolean isShowExitDialog() {
        return RewardConfig.showExitDialog.getCurrentValue();
    }

    public static boolean isPlayableEnabled() {
        return RewardConfig.playableEnabled.getCurrentValue();
    }

    public static boolean isFeedbackEnabled() {
        // Stored as an int flag; only the exact value 1 counts as enabled.
        return RewardConfig.feedbackEnabled.getValue().intValue() == 1;
    }
}
