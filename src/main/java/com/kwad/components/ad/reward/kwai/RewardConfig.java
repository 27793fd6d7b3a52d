/*
 * Declares the reward ad's remotely configurable settings as static config items, each pairing a
 * decoded key with a default value of int, boolean, float or string type. RewardConfigHelper reads
 * them through getValue or getCurrentValue and turns them into flags and numbers for the
 * presenters. SdkConfig2 invokes initConfig so the class loads and every item is built before any
 * lookup.
 */
package com.kwad.components.ad.reward.kwai;

import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.config.item.BooleanConfigItem;
import com.kwad.sdk.core.config.item.FloatConfigItem;
import com.kwad.sdk.core.config.item.IntConfigItem;
import com.kwad.sdk.core.config.item.StringConfigItem;

import app.text.StringDecoder;
import com.calralin.annotation.invoker.InvokeBy;

public final class RewardConfig {
    public static IntConfigItem countdown = new IntConfigItem(StringDecoder.decodeString(""), 0);
    /**
     * The default of 15 holds until a configured value is loaded; getCloseDelay returns it as an
     * int.
     */
    public static IntConfigItem closeDelay = new IntConfigItem(StringDecoder.decodeString(""), 15);
    public static IntConfigItem rewardType = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static BooleanConfigItem enabled = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static StringConfigItem reflowText = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static StringConfigItem extraText = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static IntConfigItem feedbackEnabled = new IntConfigItem(StringDecoder.decodeString(""), 0);
    /**
     * Only 1 and 2 are meaningful; getFollowMode reports any other stored value, say 7, as 0.
     */
    public static IntConfigItem followMode = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem orderCardActive = new IntConfigItem(StringDecoder.decodeString(""), 0);
    /**
     * Default of 3000; getTimeoutMs widens it to a long.
     */
    public static IntConfigItem timeoutMs = new IntConfigItem(StringDecoder.decodeString(""), 3000);
    public static IntConfigItem rewardStyle = new IntConfigItem(StringDecoder.decodeString(""), 1);
    /**
     * With the default 0.0 the ratio fails isRatioValid, which needs a value strictly between 0
     * and 1.
     */
    public static FloatConfigItem rewardRatio = new FloatConfigItem(StringDecoder.decodeString(""), Float.valueOf(0.0f));
    public static BooleanConfigItem showEndCard = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static IntConfigItem maxPlayCount = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static BooleanConfigItem playableEnabled = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static BooleanConfigItem showExitDialog = new BooleanConfigItem(StringDecoder.decodeString(""), false);

    // Calling this forces the static config items above to be created.
    @InvokeBy(invokerClass = SdkConfig2.class, methodId = "initConfigList")
    public static void initConfig() {
    }
}
