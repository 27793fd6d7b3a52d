package com.kwad.sdk.core.download;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's DownloadParams (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class DownloadParams extends BaseJsonModel {
  public boolean downloadEnablePause;
  public int downloadPlace;
  public String filePath;
  public String mAppIcon;
  public String mAppName;
  public long mAppSize;
  public String mDownloadid;
  public String mFileMd5;
  public String mFileUrl;
  public String mPkgname;
  public String mShortDesc;
  public int mTaskId;
  public String mVersion;
  public String mVersionCode;
  public boolean requestInstallPermission;
}
