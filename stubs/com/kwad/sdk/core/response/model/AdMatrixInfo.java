package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's AdMatrixInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdMatrixInfo extends BaseJsonModel {
  public AdMatrixInfo.AdDataV2 adDataV2;
  public AdMatrixInfo.Styles styles;

  public static class ActionBarInfoNew extends BaseJsonModel {
    public int cardType;
    public long maxTimeOut;
  }

  public static class AdDataV2 extends BaseJsonModel {
    public AdMatrixInfo.ActionBarInfoNew actionBarInfo;
    public AdMatrixInfo.AggregationCardInfo aggregationCardInfo;
    public AdMatrixInfo.BottomBannerInfo bottomBannerInfo;
    public AdMatrixInfo.ComplianceCardInfo complianceCardInfo;
    public AdMatrixInfo.DownloadConfirmCardInfo downloadConfirmCardInfo;
    public AdMatrixInfo.EndCardInfo endCardInfo;
    public AdMatrixInfo.FeedInfo feedInfo;
    public AdMatrixInfo.FullPageActionBarInfo fullPageActionBarInfo;
    public AdMatrixInfo.FullScreenInfo fullScreenInfo;
    public AdMatrixInfo.HalfCardInfo halfCardInfo;
    public AdMatrixInfo.InteractionInfo interactionInfo;
    public AdMatrixInfo.InterstitialCardInfo interstitialCardInfo;
    public AdMatrixInfo.MerchantLiveReservationInfo merchantLiveReservationInfo;
    public AdMatrixInfo.RewardWatchOnceInfo rewardWatchOnceInfo;
    public AdMatrixInfo.SplashInfo splashInfo;
    public List<AdMatrixInfo.TemplateData> templateDataList;
  }

  public static class AdInteractionInfo extends BaseJsonModel {
    public int interactiveStyle;
    public AdMatrixInfo.RotateInfo rotateInfo;
    public AdMatrixInfo.ShakeInfo shakeInfo;
    public AdMatrixInfo.SplashSlideInfo slideInfo;
    public AdMatrixInfo.SplashActionBarInfo splashActionBarInfo;
  }

  public static class AggregationCardInfo extends BaseJsonModel {
    public int changeTime;
    public long intervalTime;
    public int maxTimesPerDay;
  }

  public static class BaseMatrixTemplate extends BaseJsonModel {
    public String templateId;
  }

  public static class BottomBannerInfo extends BaseJsonModel {
    public int bannerAdType;
    public int bannerSizeType;
  }

  public static class ComplianceCardInfo extends BaseJsonModel {
  }

  public static class DownloadConfirmCardInfo extends BaseJsonModel {
  }

  public static class DownloadTexts extends BaseJsonModel {
    public String adActionDescription;
    public String installAppLabel;
    public String openAppLabel;
  }

  public static class EndCardInfo extends BaseJsonModel {
    public int cardShowPlayCount;
    public int cardType;
  }

  public static class FeedInfo extends BaseJsonModel {
  }

  public static class FullPageActionBarInfo extends BaseJsonModel {
    public long maxTimeOut;
  }

  public static class FullScreenInfo extends BaseJsonModel {
    public AdMatrixInfo.AdInteractionInfo interactionInfo;
  }

  public static class HalfCardInfo extends BaseJsonModel {
  }

  public static class InteractionInfo extends BaseJsonModel {
  }

  public static class InterstitialCardInfo extends BaseJsonModel {
    public AdMatrixInfo.AdInteractionInfo interactionInfo;
    public int renderType;
  }

  public static class MatrixTemplate extends BaseJsonModel {
    public String templateMd5;
    public String templateUrl;
    public String templateVersion;
    public long templateVersionCode;
  }

  public static class MerchantLiveReservationInfo extends BaseJsonModel {
    public boolean isEmpty() {
      return android.text.TextUtils.isEmpty(title);
    }
    public int bookUserCount;
    public List<String> bookUserUrlList;
    public boolean displayBookCount;
    public boolean displayWeakCard;
    public String liveStartTime;
    public AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo playEndCard;
    public String title;
    public String userHeadUrl;

    public static class LiveReservationPlayEndInfo extends BaseJsonModel {
      public String detailBtnTitle;
      public String reservationBtnTitle;
    }
  }

  public static class RewardWatchOnceInfo extends BaseJsonModel {
  }

  public static class RotateDegreeInfo extends BaseJsonModel {
    public int direction;
    public int rotateDegree;
  }

  public static class RotateInfo extends BaseJsonModel {
    public AdMatrixInfo.DownloadTexts downloadTexts;
    public String subTitle;
    public String title;
    public AdMatrixInfo.RotateDegreeInfo x;
    public AdMatrixInfo.RotateDegreeInfo y;
    public AdMatrixInfo.RotateDegreeInfo z;
  }

  public static class ShakeInfo extends BaseJsonModel {
    public int acceleration;
    public boolean clickDisabled;
    public int componentIndex;
    public String subtitle;
    public String title;
  }

  public static class SplashActionBarInfo extends BaseJsonModel {
    public AdMatrixInfo.DownloadTexts downloadTexts;
    public String title;
  }

  public static class SplashInfo extends BaseJsonModel {
    public AdMatrixInfo.AdInteractionInfo interactionInfo;
  }

  public static class SplashSlideInfo extends BaseJsonModel {
    public int convertDistance;
    public AdMatrixInfo.DownloadTexts downloadTexts;
    public int style;
    public String subtitle;
    public String title;
  }

  public static class Styles extends BaseJsonModel {
    public List<AdMatrixInfo.MatrixTemplate> templateList;
  }

  public static class TemplateData extends BaseJsonModel {
    public String data;
    public long templateDelayTime;
    public long templateShowTime;
  }
}
