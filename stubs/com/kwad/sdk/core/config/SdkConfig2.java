package com.kwad.sdk.core.config;

import android.content.Context;

import com.kwad.sdk.core.config.item.ConfigItem;
import com.kwad.sdk.core.response.model.SdkConfigData;

/**
 * Stand-in for the KS ad SDK's config facade (not in the tree, not served): loads and saves the registered config items
 * through ConfigStore and keeps the last config data; the feature switches it would read from that data stay off.
 */
public final class SdkConfig2 {
  /** The hosts the config names as the SDK's own; none without a config from the server. */
  public static java.util.List<String> getRemoteHosts() {
    return new java.util.ArrayList<>();
  }
  private static volatile SdkConfigData current = new SdkConfigData();
  private static Context context;

  private SdkConfig2() {
  }

  public static void load(Context appContext) {
    context = appContext;
    ConfigStore.loadConfig(appContext);
  }

  public static void reload() {
    if (context != null) {
      ConfigStore.loadConfig(context);
    }
  }

  public static void refreshItems() {
    ConfigStore.applyJsonConfig(current.toJson());
  }

  public static void syncItems() {
    if (context != null) {
      ConfigStore.saveConfig(context);
    }
  }

  public static void apply(SdkConfigData data) {
    if (data != null) {
      current = data;
    }
  }

  public static SdkConfigData getSdkConfigData() {
    return current;
  }

  public static SdkConfigData getCurrentConfig() {
    return current;
  }

  public static SdkConfigData getConfig() {
    return current;
  }

  public static <T, I extends ConfigItem<T>> I get(Context appContext, I item) {
    ConfigStore.readItemFromPreferences(appContext, item);
    return item;
  }

  public static boolean isFlagSet(long flag) {
    return false;
  }

  public static boolean isH5PreloadEnabled() {
    return false;
  }

  public static boolean isWebInterceptEnabled() {
    return false;
  }

  public static float getSampleRate(Context appContext) {
    return 0f;
  }

  public static int getDelaySeconds() {
    return 0;
  }

  public static int getRequiredClicks() {
    return 1;
  }
}
