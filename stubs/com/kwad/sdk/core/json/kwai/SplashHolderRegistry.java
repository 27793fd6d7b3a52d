package com.kwad.sdk.core.json.kwai;

import com.kwad.components.ad.splashscreen.local.SplashShowCounter;
import com.kwad.components.ad.splashscreen.local.SplashShowRecord;
import com.kwad.components.ad.splashscreen.local.SplashSkipViewModel;
import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.kwad.components.ad.splashscreen.preload.SplashPreloadManager;

/** Stand-in for the KS ad SDK's generated SplashHolderRegistry (not in the tree, not served): registers the converters of its area with ConverterRegistry. */
public final class SplashHolderRegistry {
  public static void registerSplashHolders() {
    ConverterRegistry.getConverters().put(SplashShowCounter.class, new LocalSplashCacheJsonParser());
    ConverterRegistry.getConverters().put(SplashShowRecord.class, new LocalSplashRecordJsonParser());
    ConverterRegistry.getConverters().put(SplashPreloadManager.PreLoadItem.class, new PreLoadItemJsonParser());
    ConverterRegistry.getConverters().put(SplashPreloadManager.PreLoadPara.class, new PreLoadParaJsonParser());
    ConverterRegistry.getConverters().put(SplashSkipViewModel.class, new SplashSkipViewModelJsonParser());
    ConverterRegistry.getConverters().put(SplashMonitorInfo.class, new SplashMonitorInfoJsonParser());
  }
}
