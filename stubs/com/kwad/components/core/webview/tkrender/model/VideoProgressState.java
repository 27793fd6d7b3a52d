package com.kwad.components.core.webview.tkrender.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's VideoProgressState (not in the tree, not served): holds the fields that the fragment reads and writes. */
public class VideoProgressState extends BaseJsonModel {
  public boolean isCompleted;
  public boolean isPlaying;
  public int status;
}
