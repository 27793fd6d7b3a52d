package com.velbeno.kuaishou.addfp.android.cache;

/**
 * Stand-in for the device-fingerprint library's scope holder (not in the tree, not served): the id under which this app
 * keeps its device id in the shared map. The host app sets no scope here, so the id is empty.
 */
public final class ScopeProviderHolder {
  /** Answers the app's scope id. */
  public interface ScopeProvider {
    String getScopeId();
  }

  public static ScopeProvider provider = new ScopeProvider() {
    @Override
    public String getScopeId() {
      return "";
    }
  };

  private ScopeProviderHolder() {
  }
}
