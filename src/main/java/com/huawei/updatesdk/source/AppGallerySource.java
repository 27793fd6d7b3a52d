/*
 * Resolves a package name for the update source and caches it in cachedUrl. prepare keeps a cached
 * value if that package is still installed. Otherwise it builds a value through a ServiceVerifyKit
 * builder and, if that comes back empty, asks the server with an AppRequest. getPackageName builds
 * the value lazily when the cache is empty, and isAvailable compares that package's version code
 * with a fixed threshold. setCountry writes to the same cachedUrl field, so later calls see
 * whichever value was stored last.
 */
package com.huawei.updatesdk.source;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit$Builder;
import com.huawei.updatesdk.channel.Channel;
import com.huawei.updatesdk.channel.ChannelFactory;
import com.huawei.updatesdk.task2.TaskManager;
import com.huawei.updatesdk.resource.FormatUtils;
import com.huawei.updatesdk.resource.PackageUtils;
import com.huawei.updatesdk.resource.ResourceHelper;
import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.core.framework.server.bean.ServerRequest;
import com.huawei.updatesdk.core.framework.server.bean.ServerResponse;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;

import app.text.StringDecoder;
import app.util.LogMessages;
import app.logging.core.LogFacade;

import java.util.ArrayList;
import java.util.List;

public class AppGallerySource extends UpdateSource {
  /**
   * Shared by prepare, getPackageName, loadServerUrl and setCountry; it stays null until one of
   * them assigns it.
   */
  public String cachedUrl = null;

  /**
   * Points ServerRequest at the URL from getUrl and runs an AppRequest synchronously through
   * TaskManager. cachedUrl changes only on a successful response with a non-null result; any other
   * outcome leaves its current value.
   */
  private void loadServerUrl() {
    Context context = ContextProvider.getInstance().getContext();
    String endpoint = getUrl(context);
    ServerRequest.setUrl(endpoint);
    ServerResponse resp = TaskManager.runTask(new AppRequest(null));
    if (resp.isSuccess()) {
      AppResponse appResp = (AppResponse) resp;
      if ((appResp.getResult() != null)) {
        cachedUrl = appResp.getResult().getUrl();
      } else {
        UpdateLog.logWarning(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""));
      }
    }
  }

  @Override
  public void setCountry(String newCountry) {
    UpdateLog.logWarning(
        StringDecoder.decodeString(""), LogMessages.formatValue("", new StringBuilder(), newCountry));
    cachedUrl = newCountry;
  }

  /**
   * Configures a ServiceVerifyKit builder with the application context, an intent and the ACTIVITY
   * component type, optionally with mapped installer packages and with the channel's values, then
   * returns the builder's result. Any Throwable is logged and yields null, so callers treat null
   * or empty as nothing found.
   */
  private String buildVerifyKit(List<String> packageNames) {
    String appId = null;
    try {
      Context context = ContextProvider.getInstance().getContext();
      ServiceVerifyKit$Builder builder = new ServiceVerifyKit$Builder();
      Intent intent = new Intent(StringDecoder.decodeString(""));
      builder.㣱 = context.getApplicationContext();
      ServiceVerifyKit$Builder.ComponentType type = ServiceVerifyKit$Builder.ComponentType.ACTIVITY;
      builder.د = intent;
      if (type == null) {
        LogFacade.instance.logError(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""));
      } else {
        builder.㸠 = type;
      }
      // True only for a non-empty list with fewer than two entries, that is exactly one package.
      // The empty list passed by getPackageName skips this step.
      boolean hasMultiplePackages =
          !FormatUtils.isEmpty(packageNames) && packageNames.size() < 2;
      if (hasMultiplePackages) {
        ArrayList<String> mappedPkgs = new ArrayList<>();
        // Each package is replaced by its installer package, and entries whose lookup is empty are
        // dropped, so a one-item list can end up empty and leave the builder unchanged.
        for (String originalPkg : packageNames) {
          String installerPkg = PackageUtils.getInstallerPackage(context, originalPkg);
          if (!TextUtils.isEmpty(installerPkg)) {
            mappedPkgs.add(installerPkg);
          }
        }
        boolean shouldUpdate = !FormatUtils.isEmpty(mappedPkgs);
        if (shouldUpdate) {
          if (mappedPkgs.isEmpty()) {
            LogFacade.instance.logError(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));
          } else {
            builder.䎞 = mappedPkgs;
          }
        }
      }
      Channel channel = ChannelFactory.getChannel();
      // Each value from channel.getKeys() is passed together with the single channel.getKey().
      for (String value : channel.getKeys()) {
        builder.ೞ(channel.getKey(), value);
      }
      appId = builder.Ђ();
      UpdateLog.logWarning(
          StringDecoder.decodeString(""),
          StringDecoder.decodeString("") + appId);
    } catch (Throwable e) {
      UpdateLog.logError(
          StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.toString());
    }
    return appId;
  }

  @Override
  public void prepare(List<String> packageNames) {
    Context context = ContextProvider.getInstance().getContext();
    // A cached package counts only if it is non-empty and still installed; in that case neither a
    // rebuild nor a server call happens.
    boolean cachedInstalled = !TextUtils.isEmpty(cachedUrl) && PackageUtils.isInstalled(context, cachedUrl);
    if (cachedInstalled) {
      UpdateLog.logWarning(
          StringDecoder.decodeString(""),
          StringDecoder.decodeString("") + cachedUrl);
      return;
    }
    // The build result is stored even when it is null or empty, which clears any stale cache
    // before the server fallback runs.
    String built = buildVerifyKit(packageNames);
    cachedUrl = built;
    // Falls back to asking the server when the verify kit finds nothing.
    if (TextUtils.isEmpty(built)) {
      loadServerUrl();
    }
    UpdateLog.logWarning(
        StringDecoder.decodeString(""),
        StringDecoder.decodeString("") + cachedUrl);
  }

  @Override
  public String getPackageName() {
    // An empty cache triggers a build with no package filter; the result, possibly null, is cached
    // and returned.
    boolean needsBuild = TextUtils.isEmpty(cachedUrl);
    if (needsBuild) {
      UpdateLog.logWarning(
          StringDecoder.decodeString(""),
          StringDecoder.decodeString(""));
      cachedUrl = buildVerifyKit(new ArrayList<>());
    }
    return cachedUrl;
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public boolean isAvailable(Context context) {
    // The threshold is strict: a version code of 100200000 fails and 100200001 passes.
    return PackageUtils.getVersionCode(context, getPackageName()) > 100200000;
  }

  @Override
  public String getServiceName() {
    return StringDecoder.decodeString("");
  }

  @Override
  public String getUrl(Context context) {
    // Reads a string resource from the given context. loadServerUrl uses it as the server
    // endpoint, and UpdateSource falls back to it when no country or GRS answer is available.
    return ResourceHelper.getStringOrEmpty(
        context, StringDecoder.decodeString(""));
  }
}
