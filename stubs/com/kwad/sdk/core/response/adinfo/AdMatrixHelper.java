package com.kwad.sdk.core.response.adinfo;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Stand-in for the KS ad SDK's matrix-data helper (not in the tree, not served): reads what the ad's matrix data holds. */
public final class AdMatrixHelper {
  private AdMatrixHelper() {
  }

  public static AdMatrixInfo.MerchantLiveReservationInfo getMerchantLiveReservationInfo(AdTemplate adTemplate) {
    AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
    return adInfo.adMatrixInfo == null || adInfo.adMatrixInfo.adDataV2 == null ? null
        : adInfo.adMatrixInfo.adDataV2.merchantLiveReservationInfo;
  }
}
