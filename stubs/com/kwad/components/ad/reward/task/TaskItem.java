package com.kwad.components.ad.reward.task;

/** Stand-in for the KS ad SDK's reward-task item (not in the tree, not served): a named state that is done or not. */
public interface TaskItem {
  String getKey();

  String getValue();

  boolean isActive();
}
