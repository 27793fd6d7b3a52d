package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's VideoPlayerStatus (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class VideoPlayerStatus extends BaseJsonModel {
  public int mVideoPlayerBehavior;
  public int mVideoPlayerType;
}
