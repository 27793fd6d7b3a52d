/*
 * Plain holder of crash-reporter settings, filled through a chained Builder; each setter writes
 * straight into the one CrashConfig the Builder owns, and build() returns that same object, so a
 * later setter call or a second build() changes or returns the config already handed out.
 */
package com.kwad.sdk.crash;

import android.content.Context;

/** Stand-in for the crash SDK's config (not in the tree, not served): what the crash reporter is set up with. */
public final class CrashConfig {
  public Context context;
  public int countAs;
  public int countAt;
  public boolean external;
  public String textAu;
  public String textAv;
  public String sdkVersionName;
  public int sdkVersionCode;
  public String apiVersionName;
  public int apiVersionCode;
  public int type;
  public String tag;
  public String appId;
  public String appName;
  public String packageName;
  public String deviceId;
  public String osVersion;
  public String extra;
  public String appIdRaw;
  public String crashDirPath;
  public CrashMessageProvider messageSupplier;
  public CrashListener crashListener;
  public String[] packagePrefixes;
  public String[] packageMarker;

  /** Builds a crash config. */
  public static final class Builder {
    private final CrashConfig config = new CrashConfig();

    public Builder setContext(Context value) { config.context = value; return this; }
    public Builder setCountAs(int value) { config.countAs = value; return this; }
    public Builder setCountAt(int value) { config.countAt = value; return this; }
    public Builder setExternal(boolean value) { config.external = value; return this; }
    public Builder setTextAu(String value) { config.textAu = value; return this; }
    public Builder setTextAv(String value) { config.textAv = value; return this; }
    public Builder setSdkVersionName(String value) { config.sdkVersionName = value; return this; }
    public Builder setSdkVersionCode(int value) { config.sdkVersionCode = value; return this; }
    public Builder setApiVersionName(String value) { config.apiVersionName = value; return this; }
    public Builder setApiVersionCode(int value) { config.apiVersionCode = value; return this; }
    public Builder setType(int value) { config.type = value; return this; }
    public Builder setTag(String value) { config.tag = value; return this; }
    public Builder setAppId(String value) { config.appId = value; return this; }
    public Builder setAppName(String value) { config.appName = value; return this; }
    public Builder setPackageName(String value) { config.packageName = value; return this; }
    public Builder setDeviceId(String value) { config.deviceId = value; return this; }
    public Builder setOsVersion(String value) { config.osVersion = value; return this; }
    public Builder setExtra(String value) { config.extra = value; return this; }
    public Builder setAppIdRaw(String value) { config.appIdRaw = value; return this; }
    public Builder setCrashDirPath(String value) { config.crashDirPath = value; return this; }
    public Builder setMessageSupplier(CrashMessageProvider value) { config.messageSupplier = value; return this; }
    public Builder setCrashListener(CrashListener value) { config.crashListener = value; return this; }
    public Builder setPackagePrefixes(String[] value) { config.packagePrefixes = value; return this; }
    public Builder setPackageMarker(String[] value) { config.packageMarker = value; return this; }

    public CrashConfig build() {
      return config;
    }
  }
}
