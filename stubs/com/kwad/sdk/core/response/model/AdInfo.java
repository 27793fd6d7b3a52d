package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's AdInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdInfo extends BaseJsonModel {
  public AdInfo.AdAggregateInfo adAggregateInfo;
  public AdInfo.AdBaseInfo adBaseInfo;
  public AdInfo.AdConversionInfo adConversionInfo;
  public AdInfo.AdFeedInfo adFeedInfo;
  public AdInfo.AdInsertScreenInfo adInsertScreenInfo;
  public AdInfo.AdMaterialInfo adMaterialInfo;
  public AdMatrixInfo adMatrixInfo;
  public AdInfo.AdPreloadInfo adPreloadInfo;
  public AdProductInfo adProductInfo;
  public AdInfo.AdRewardInfo adRewardInfo;
  public AdInfo.AdSplashInfo adSplashInfo;
  public AdInfo.AdStyleConfInfo adStyleConfInfo;
  public AdStyleInfo adStyleInfo;
  public AdStyleInfo adStyleInfo2;
  public List<AdInfo.AdTrackInfo> adTrackInfoList;
  public AdInfo.AdvertiserInfo advertiserInfo;
  public String downloadFilePath;
  public String downloadId;
  public AdInfo.DownloadSafeInfo downloadSafeInfo;
  public AdInfo.FullScreenVideoInfo fullScreenVideoInfo;
  public int ocpcActionType;
  public int progress;
  public long soFarBytes;
  public int status;
  public long totalBytes;
  public AdInfo.UnDownloadConf unDownloadConf;

  public static class AdAggregateInfo extends BaseJsonModel {
    public int aggregateAdType;
    public String hotTagUrl;
    public String upperTab;
  }

  public static class AdBaseInfo extends BaseJsonModel {
    public String adActionBarColor;
    public String adActionDescription;
    public int adAttributeType;
    public long adCacheSecond;
    public int adCacheSize;
    public int adCacheStrategy;
    public int adCacheSwitch;
    public String adDescription;
    public String adGrayMarkIcon;
    public String adMarkIcon;
    public int adOperationType;
    public int adShowDuration;
    public String adSourceDescription;
    public int adSourceType;
    public AdInfo.H5Config apiExpParam;
    public String appCategory;
    public String appDescription;
    public String appDownloadCountDesc;
    public String appIconUrl;
    public AdInfo.MaterialSize appImageSize;
    public List<String> appImageUrl;
    public String appName;
    public String appPackageName;
    public int appScore;
    public String appVersion;
    public int campaignType;
    public String clickUrl;
    public String convUrl;
    public String corporationName;
    public long creativeId;
    public int ecpm;
    public int enableSkipAd;
    public boolean extraClickReward;
    public int industryFirstLevelId;
    public String installAppLabel;
    public int itemType;
    public ABParams mABParams = new ABParams();
    public String openAppLabel;
    public long packageSize;
    public String productName;
    public String sdkExtraData;
    public String showUrl;
    public int skipSecond;
    public int taskType;
    public String videoPlayedNS;
    public long viewCount;
  }

  public static class AdConversionInfo extends BaseJsonModel {
    public String appDownloadUrl;
    public boolean blockCallbackIfSpam;
    public String callbackUrl;
    public String callbackUrlInfo;
    public String deeplinkUrl;
    public int h5Type;
    public String h5Url;
    public String marketUrl;
    public AdInfo.PlayableStyleInfo playableStyleInfo;
    public String playableUrl;
    public int retryH5TimeStep;
    public AdInfo.SmallAppJumpInfo smallAppJumpInfo;
    public int supportThirdDownload;
  }

  public static class AdFeedInfo extends BaseJsonModel {
    public int videoAutoPlayType;
    public int videoSoundType;
  }

  public static class AdInsertScreenInfo extends BaseJsonModel {
    public int autoCloseTime;
    public int cycleAggregateDailyShowCount;
    public int cycleAggregateInterval;
    public int cycleAggregateStyle;
    public boolean cycleAggregateSwitch;
    public int retainWindowBasedAdShowCount;
    public int retainWindowDailyShowCount;
    public int retainWindowStyle;
    public String retainWindowText;
  }

  public static class AdMaterialInfo extends BaseJsonModel {
    public List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList;
    public int materialType;
    public boolean videoVoice;

    public static class MaterialFeature extends BaseJsonModel {
      public int width;
      public int height;
      public String blurBackgroundUrl;
      public long commentCount;
      public String coverUrl;
      public int featureType;
      public String firstFrame;
      public long likeCount;
      public String materialUrl;
      public long photoId;
      public String ruleId;
      public int source;
      public int videoDuration;
      public int videoHeight;
      public int videoWidth;
      public String webpCoverUrl;
    }
  }

  public static class AdPreloadInfo extends BaseJsonModel {
    public String preloadId;
    public String preloadTips;
    public int preloadType;
    public int validityPeriod;
  }

  public static class AdRewardInfo extends BaseJsonModel {
    public boolean recommendAggregateSwitch;
    public int rewardTime;
    public boolean rewardVideoEndCardSwitch;
    public int showLandingPage;
    public int skipShowTime;
  }

  public static class AdSplashInfo extends BaseJsonModel {
    public int countdownShow;
    public int fullScreenClickSwitch;
    public int imageDisplaySecond;
    public int logoPosition;
    public int mute;
    public int skipSecond;
    public String skipTips;
    public int skipType;
    public String speakerIconUrl;
    public String speakerMuteIconUrl;
    public int splashShowClickButtonSwitch;
    public int videoDisplaySecond;
  }

  public static class AdStyleConfInfo extends BaseJsonModel {
    public long closeDelaySeconds;
    public int fullScreenSkipShowTime;
    public long playableCloseSeconds;
    public boolean rewardReflowSwitch;
    public int rewardSkipConfirmSwitch;
  }

  public static class AdTrackInfo extends BaseJsonModel {
    public int type;
    public List<String> urls;
  }

  public static class AdvertiserInfo extends BaseJsonModel {
    public String adAuthorText;
    public String authorIconGuide;
    public String brief;
    public int fansCount;
    public boolean followed;
    public String portraitUrl;
    public String rawUserName;
    public String userGender;
    public long userId;
    public String userName;
  }

  public static class ComplianceInfo extends BaseJsonModel {
    public int actionBarType;
    public int describeBarType;
    public int materialJumpType;
    public int titleBarTextSwitch;
  }

  public static class DownloadSafeInfo extends BaseJsonModel {
    public String appPermissionInfoUrl;
    public String appPrivacyUrl;
    public String autoDownloadUrl;
    public AdInfo.ComplianceInfo complianceInfo;
    public boolean downloadPauseEnable;
    public String permissionInfo;
    public boolean secWindowPopNoWifiSwitch;
    public boolean secWindowPopSwitch;
    public boolean webPageTipbarSwitch;
    public String webPageTipbarText;
    public String windowPopUrl;
  }

  public static class FullScreenVideoInfo extends BaseJsonModel {
    public boolean fullScreenEndCardSwitch;
    public int showLandingPage;
  }

  public static class H5Config extends BaseJsonModel {
    public int apiAdTag;
    public int apiBreathLamp;
    public int apiMisTouch;
    public String tagTip;
  }

  public static class MaterialSize extends BaseJsonModel {
    public int height;
    public int width;
  }

  public static class PlayableStyleInfo extends BaseJsonModel {
    public int playableOrientation;
  }

  public static class SmallAppJumpInfo extends BaseJsonModel {
    public String mediaSmallAppId;
    public String originId;
    public String smallAppJumpUrl;
  }

  public static class UnDownloadConf extends BaseJsonModel {
    public AdInfo.UnDownloadRegionConf unDownloadRegionConf;
  }

  public static class UnDownloadRegionConf extends BaseJsonModel {
    public int actionBarType;
    public int describeBarType;
    public int materialJumpType;
  }
}
