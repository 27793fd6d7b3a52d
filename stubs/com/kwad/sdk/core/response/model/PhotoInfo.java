package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's PhotoInfo (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class PhotoInfo extends BaseJsonModel {
  public PhotoInfo.BaseInfo baseInfo;
  public String mOriginJString;
  public PhotoInfo.VideoInfo videoInfo;

  public static class BaseInfo extends BaseJsonModel {
    public long commentCount;
    public int contentSourceType;
    public long createTime;
    public long likeCount;
    public long photoId;
    public long playTimes;
    public String recoExt;
    public String sdkExtraData;
    public String shareUrl;
    public String title;
    public String videoDesc;
    public long videoUrlCacheTime;
    public long viewCount;
    public int waterMarkPosition;
  }

  public static class VideoInfo extends BaseJsonModel {
    public long duration;
    public String firstFrame;
    public int height;
    public double heightRatio;
    public double leftRatio;
    public String manifest;
    public int size;
    public double topRatio;
    public String videoUrl;
    public int width;
    public double widthRatio;
  }
}
