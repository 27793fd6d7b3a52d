/*
 * Registers one JSON converter per reward-related model class in the map returned by
 * ConverterRegistry.getConverters(), keyed by the model's Class object. The annotation links this
 * method to ConverterRegistry under the id registerHolder.
 */
package com.kwad.sdk.core.json.kwai;

import com.calralin.annotation.invoker.InvokeBy;
import com.kwad.components.ad.reward.event.RewardEventKey;
import com.kwad.components.ad.reward.model.RewardModelKey;
import com.kwad.components.ad.reward.monitor.RewardMonitorInfo;
import com.kwad.components.ad.reward.state.RewardInfo;
import com.kwad.components.ad.reward.state.RewardStateJsHandler;

public final class RewardHolderRegistry {
    @InvokeBy(invokerClass = ConverterRegistry.class, methodId = "registerHolder")
    public static void registerRewardHolders() {
        ConverterRegistry.getConverters().put(RewardStateJsHandler.RewardStateResult.class, new RewardTipInfoConverter());
        ConverterRegistry.getConverters().put(RewardMonitorInfo.class, new RewardMonitorInfoJsonParser());
        // Two distinct RewardInfo classes are registered: the state-package one here and the
        // info-package one below, written with its full name because both share a simple name.
        ConverterRegistry.getConverters().put(RewardInfo.class, new RewardInfoParser2());
        ConverterRegistry.getConverters().put(RewardModelKey.class, new RewardInfoParser());
        ConverterRegistry.getConverters().put(RewardEventKey.class, new RewardStageInfoJsonParser());
        ConverterRegistry.getConverters().put(com.kwad.components.ad.reward.info.RewardInfo.class, new RewardInfoJsonHelper());
    }
}
