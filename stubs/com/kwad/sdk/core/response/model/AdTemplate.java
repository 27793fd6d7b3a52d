package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.internal.api.SceneImpl;
import java.util.List;

/** Stand-in for the KS ad SDK's AdTemplate (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class AdTemplate extends BaseJsonModel {
  public String installFrom;
  public AdTemplate mPlayAgain;
  public boolean mPvReported;

  public String getUniqueId() {
    return mUniqueId;
  }

  public void setPlayAgain(AdTemplate playAgain) {
    mPlayAgain = playAgain;
  }

  public boolean hasPlayAgain() {
    return mPlayAgain != null;
  }

  public List<AdInfo> adInfoList;
  public long adLoadTotalTime;
  public long adShowStartTimeStamp;
  public int adStyle;
  public long checkDataTime;
  public int contentType;
  public boolean converted;
  public long downloadDuration;
  public String extra;
  public boolean fromCache;
  public String impAdExtra;
  public boolean inPlayAgain;
  public boolean isPlayAgainData;
  public boolean isWebViewDownload;
  public long llsid;
  public long loadDataTime;
  public SceneImpl mAdScene;
  public int mBidEcpm;
  public long mDownloadFinishTime;
  public long mDownloadSize;
  public int mDownloadType;
  public int mInitVoiceStatus;
  public boolean mIsFromContent;
  public int mIsLeftSlipStatus;
  public long mLoadDataTime;
  public boolean mLoadFromCache;
  public int mMediaPlayerType;
  public String mOriginJString;
  public long mOutClickTimeParam;
  public PageInfo mPageInfo;
  public int mPhotoResponseType;
  public boolean mRewardVerifyCalled;
  public String mUniqueId;
  public VideoPlayerStatus mVideoPlayerStatus;
  public long mVisibleTimeParam;
  public boolean notNetworkRequest;
  public long posId;
  public int realShowType;
  public long showStartTime;
  public int type;
  public boolean watched;
}
