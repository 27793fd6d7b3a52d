package com.kwad.components.ad.reward.playable;

import com.kwad.components.core.playable.PlayableSource;

/** Stand-in for the KS ad SDK's playable-ad listener (not in the tree, not served). */
public interface PlayableCallback {
  void onSourceLoad(PlayableSource source, ConfigLoader configLoader);

  void onPlayableStart();

  void onPlayableEnd();
}
