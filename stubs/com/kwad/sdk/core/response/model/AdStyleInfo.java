package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import java.util.List;

/** Stand-in for the KS ad SDK's AdStyleInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdStyleInfo extends BaseJsonModel {
  public AdStyleInfo.AdBrowseInfo adBrowseInfo;
  public AdStyleInfo.ExtraDisplayInfo extraDisplayInfo;
  public AdStyleInfo.FeedAdInfo feedAdInfo;
  public AdStyleInfo.PlayDetailInfo playDetailInfo;
  public AdStyleInfo.PlayEndInfo playEndInfo;
  public String playableExtraData;
  public boolean slideClick;

  public static class AdBrowseInfo extends BaseJsonModel {
    public int adBrowseDuration;
    public int enableAdBrowse;
  }

  public static class ExposeTagInfo extends BaseJsonModel {
    public String text;
  }

  public static class ExtraDisplayInfo extends BaseJsonModel {
    public List<AdStyleInfo.ExposeTagInfo> exposeTagInfoList;
  }

  public static class FeedAdInfo extends BaseJsonModel {
    public double heightRatio;
    public String templateConfig;
  }

  public static class PlayDetailInfo extends BaseJsonModel {
    public AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo;
    public AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo;
    public AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo;
    public AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo;
    public AdStyleInfo.PlayDetailInfo.DrawAdInfo drawAdInfo;
    public AdStyleInfo.PlayDetailInfo.PatchAdInfo patchAdInfo;
    public int type;

    public static class ActionBarInfo extends BaseJsonModel {
      public long cardShowTime;
      public long lightBtnShowTime;
      public long translateBtnShowTime;
    }

    public static class DetailCommonInfo extends BaseJsonModel {
      public int middleEndcardShowTime;
      public int rewardFullClickSwitch;
      public int rewardInteractionType;
    }

    public static class DetailTopToolBarInfo extends BaseJsonModel {
      public String callButtonDescription;
      public long callButtonShowTime;
      public long maxTimeOut;
      public String rewardCallDescription;
      public String rewardIconUrl;
      public int style;
    }

    public static class DetailWebCardInfo extends BaseJsonModel {
      public String cardData;
      public long cardShowTime;
      public int cardType;
      public String cardUrl;
      public long maxTimeOut;
      public int style;
      public long typeLandscape;
      public long typePortrait;
    }

    public static class DrawAdInfo extends BaseJsonModel {
      public boolean forcedWatch;
    }

    public static class PatchAdInfo extends BaseJsonModel {
      public String strongStyleAdMark;
      public long strongStyleAppearTime;
      public String strongStyleCardUrl;
      public boolean strongStyleEnableClose;
      public long strongStyleShowTime;
      public String strongStyleSubTitle;
      public String strongStyleTitle;
      public int typePortrait;
      public String weakStyleAdMark;
      public long weakStyleAppearTime;
      public String weakStyleDownloadingTitle;
      public boolean weakStyleEnableClose;
      public String weakStyleIcon;
      public long weakStyleShowTime;
      public String weakStyleTitle;
    }

    public static class PatchEcInfo extends BaseJsonModel {
      public String linkCode;
      public String nebulaKwaiLink;
      public int platformTypeCode;
      public String strongStyleItemId;
      public String strongStyleItemPrice;
      public String strongStyleItemUrl;
      public String strongStylePicUrl;
      public String strongStylePriceAfterComm;
      public String strongStyleUserCommAmountBuying;
      public String strongStyleUserCommAmountSharing;
    }

    public static class WidgetAdInfo extends BaseJsonModel {
      public String downloadOngoingLabel;
      public String downloadResumeLabel;
      public String downloadStartLabel;
      public String installAppLabel;
      public String openAppLabel;
      public int type;
      public String widgetAdIcon;
    }
  }

  public static class PlayEndInfo extends BaseJsonModel {
    public AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo;
    public AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo;
    public int showLandingPage3;
    public int type;

    public static class AdWebCardInfo extends BaseJsonModel {
      public String cardData;
      public long cardDelayTime;
      public int cardShowPlayCount;
      public long cardShowTime;
      public String cardUrl;
      public long typeLandscape;
      public long typePortrait;
    }

    public static class EndTopToolBarInfo extends BaseJsonModel {
      public String callButtonDescription;
      public String rewardIconUrl;
    }
  }
}
