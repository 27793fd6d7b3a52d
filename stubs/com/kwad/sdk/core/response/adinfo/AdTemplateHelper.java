package com.kwad.sdk.core.response.adinfo;

import com.kwad.components.core.cache.CacheConfig;
import com.kwad.components.core.cache.CacheEntry;
import com.kwad.components.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.Collections;
import java.util.List;

/** Stand-in for the KS ad SDK's ad-template helper (not in the tree, not served): reads what the template holds. */
public final class AdTemplateHelper {
  private AdTemplateHelper() {
  }

  public static boolean hasAdInfo(AdTemplate adTemplate) {
    return adTemplate != null && adTemplate.adInfoList != null && !adTemplate.adInfoList.isEmpty();
  }

  /** The template's first ad; an empty one when it has none. */
  public static AdInfo getAdInfo(AdTemplate adTemplate) {
    return hasAdInfo(adTemplate) ? adTemplate.adInfoList.get(0) : new AdInfo();
  }

  public static String getAdDataString(AdTemplate adTemplate) {
    return adTemplate == null ? "" : adTemplate.toJson().toString();
  }

  public static long getTemplateId(AdTemplate adTemplate) {
    return adTemplate == null ? 0 : adTemplate.llsid;
  }

  public static int getPrice(AdTemplate adTemplate) {
    AdInfo adInfo = getAdInfo(adTemplate);
    return adInfo.adBaseInfo == null ? 0 : adInfo.adBaseInfo.ecpm;
  }

  public static int getType(AdTemplate adTemplate) {
    return adTemplate == null ? 0 : adTemplate.type;
  }

  public static int getSubType(AdTemplate adTemplate) {
    return adTemplate == null ? 0 : adTemplate.contentType;
  }

  public static boolean isTemplateInvalid(AdTemplate adTemplate) {
    return !hasAdInfo(adTemplate);
  }

  public static long getWatchTime(AdTemplate adTemplate) {
    return 0;
  }

  public static long getPhotoDuration(AdTemplate adTemplate) {
    AdInfo adInfo = getAdInfo(adTemplate);
    return adInfo.adMaterialInfo == null || adInfo.adMaterialInfo.materialFeatureList == null
        || adInfo.adMaterialInfo.materialFeatureList.isEmpty() ? 0 : adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration;
  }

  public static int getPageType(AdTemplate adTemplate) {
    return adTemplate == null || adTemplate.mPageInfo == null ? 0 : adTemplate.mPageInfo.pageType;
  }

  /** The ad-cache rows of the template: one entry, kept as long as its ad position's cache config says. */
  public static List<CacheEntry> getRecords(AdTemplate adTemplate) {
    AdResultData result = new AdResultData(null, adTemplate.mAdScene, Collections.singletonList(adTemplate));
    return CacheEntry.createEntries(CacheConfig.getConfig(adTemplate.posId), result);
  }
}
