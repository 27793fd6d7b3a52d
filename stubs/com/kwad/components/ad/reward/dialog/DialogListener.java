package com.kwad.components.ad.reward.dialog;

/** Stand-in for the KS ad SDK's reward-dialog listener (not in the tree, not served): told when the dialog closes or the user plays again. */
public interface DialogListener extends PlayAgainListener {
  void onClose();
}
