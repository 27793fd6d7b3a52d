package com.kwad.components.ad.reward.task;

import com.kwad.sdk.core.JsonModel;

import java.util.List;
import java.util.Observable;

/** Stand-in for the KS ad SDK's reward-task group (not in the tree, not served): a task made of states; subclasses list them and switch it on and off. */
public abstract class TaskGroup extends Observable implements TaskItem, JsonModel {
  public boolean enabled;

  /** Marks the group done and tells its observers, once. */
  public final void enable() {
    if (!enabled) {
      enabled = true;
      setChanged();
      notifyObservers(true);
    }
  }

  /** Marks the group not done and tells its observers, once. */
  public final void disable() {
    if (enabled) {
      enabled = false;
      setChanged();
      notifyObservers(false);
    }
  }

  public abstract List<TaskItem> getStates();

  public abstract int countIncomplete();

  @Override
  public String getKey() {
    return getClass().getSimpleName();
  }

  @Override
  public String getValue() {
    return String.valueOf(countIncomplete());
  }
}
