/*
 * Holds the interstitial ad settings as static config items, each built from a key produced by
 * StringDecoder and a default that stays in effect until the config supplies another value.
 * InterstitialHelper reads these items. initConfig has an empty body and is tagged with InvokeBy
 * for SdkConfig2's initConfigList.
 */
package com.kwad.components.ad.interstitial.kwai;

import com.calralin.annotation.invoker.InvokeBy;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.config.item.BooleanConfigItem;
import com.kwad.sdk.core.config.item.IntConfigItem;

import app.text.StringDecoder;

public final class InterstitialConfig {
    @InvokeBy(
            invokerClass = SdkConfig2.class,
            methodId = "initConfigList"
    )
    public static void initConfig() {
    }

    /**
     * InterstitialHelper treats an int switch as on only when its value is exactly 1, so a default
     * of 0 means off and any other number also counts as off.
     */
    public static IntConfigItem enableCloseBtn = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem closeBtnCountDown = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem autoPlay = new IntConfigItem(StringDecoder.decodeString(""), 1);
    public static IntConfigItem enableCountDown = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem maxVideoPlayCount = new IntConfigItem(StringDecoder.decodeString(""), 999);
    public static IntConfigItem dramaInterstitialEnableReplay = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static BooleanConfigItem dramaInterstitialEnableEntry = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static IntConfigItem fullScreenDownloadBarShow = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem maxShowCount = new IntConfigItem(StringDecoder.decodeString(""), 3);

}
