/*
 * Static helpers for the reward flow: creating a new RewardInfo, passing extra-reward data to an
 * app listener, and checking by reflection whether a listener class exposes a given method name.
 */
package com.kwad.components.ad.reward.state;

import com.kwad.sdk.api.KsRewardVideoAd;
import app.text.StringDecoder;

import java.lang.reflect.Method;

public final class RewardCallbacks {

    public static RewardInfo createRewardInfo() {
        return new RewardInfo(1);
    }

    public static void notifyExtraReward(RewardInfo rewardInfo, KsRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        // A null listener or null info does nothing. Any exception from the listener's callback is
        // swallowed, so it cannot interrupt the caller's reward update.
        if (rewardAdInteractionListener != null && rewardInfo != null) {
            try {
                rewardAdInteractionListener.onExtraRewardVerify(rewardInfo.toVerifyData());
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasCallbackMethod(KsRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        if (rewardAdInteractionListener == null) {
            return false;
        }
        try {
            // getMethods lists public methods, including inherited ones, so a match declared in a
            // superclass or interface also counts. Any reflection error returns false.
            for (Method method : rewardAdInteractionListener.getClass().getMethods()) {
                if (StringDecoder.decode("").equals(method.getName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }
}
