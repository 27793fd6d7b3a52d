package com.kwad.components.ad.reward.dialog;

/** Stand-in for the KS ad SDK's play-again listener (not in the tree, not served). */
public interface PlayAgainListener {
  void onPlayAgainClick();
}
