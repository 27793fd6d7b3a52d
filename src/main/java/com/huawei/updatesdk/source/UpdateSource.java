/*
 * Base for update sources. Subclasses supply the package name, service name, fallback URL and
 * availability check, and this class resolves the service URL by country. fetchUriAsync refreshes
 * the country through UriResolveTask, or reuses a country stored in SettingsCache within the last
 * day. resolveUrl reads the country from OtaUpdateManager and asks GRS for the URL, falling back
 * to getUrl when the country or the GRS answer is empty. fetchUriAsync therefore has to run first
 * for a country to be present.
 */
package com.huawei.updatesdk.source;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.cache2.SettingsCache;
import com.huawei.updatesdk.resource.PackageUtils;
import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.framework.log.internal.common.util.Logger2;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class UpdateSource {

  /**
   * Queries GRS synchronously for this source's service name in the given server country. Any
   * Throwable is logged and treated as no answer, which falls back to the subclass's getUrl.
   */
  private String getGrsUrl(Context context, String serverCountry) {
    String uriString = null;
    try {
      GrsBaseInfo baseInfo = new GrsBaseInfo();
      baseInfo.setSerCountry(serverCountry);
      GrsClient grsClient = new GrsClient(context, baseInfo);
      uriString = grsClient.synGetGrsUrl(getServiceName(), StringDecoder.decodeString(""));
    } catch (Throwable throwable) {
      UpdateLog.logError(
          StringDecoder.decodeString(""), StringDecoder.decodeString("") + throwable.toString());
    }
    if (TextUtils.isEmpty(uriString)) {
      UpdateLog.logWarning(
          StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      return getUrl(context);
    }
    UpdateLog.logWarning(
        StringDecoder.decodeString(""), StringDecoder.decodeString("") + getFirstSegment(uriString));
    return uriString;
  }

  /**
   * Returns the text before the first '.', so "abc.def" gives "abc". With no dot, indexOf returns
   * -1, substring throws, and null is returned after a logged warning.
   */
  private String getFirstSegment(String input) {
    if (input == null) {
      return null;
    }
    String firstSegment = null;
    try {
      firstSegment = input.substring(0, input.indexOf('.'));
    } catch (Exception e) {
      Logger2.logWarning(StringDecoder.decodeString(""), e.toString());
    }
    return firstSegment;
  }

  /**
   * True only when the package is installed and its stored timestamp is at least a day away in
   * either direction, because abs is used. For example, 25 hours since the store triggers a
   * refresh and 23 hours reuses the stored value.
   */
  private boolean needsRefresh(Context context, String packageName) {
    boolean installed = PackageUtils.isInstalled(context, packageName);
    if (!installed) {
      return false;
    }
    long timestamp = SettingsCache.getInstance().getLong(packageName);
    long elapsed = Math.abs(System.currentTimeMillis() - timestamp);
    // A country stored less than a day ago is reused instead of being queried again.
    if (elapsed < 86400000L) {
      String cachedCountry = SettingsCache.getInstance().getString(packageName);
      // Pushing the stored country into OtaUpdateManager lets resolveUrl see it without a provider
      // query.
      OtaUpdateManager.getInstance().setCountry(cachedCountry);
      UpdateLog.logWarning(
          StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      return false;
    }
    return true;
  }

  public abstract int getType();

  public abstract boolean isAvailable(Context context);

  public abstract String getPackageName();

  public abstract void prepare(List<String> packageNames);

  public abstract String getServiceName();

  public abstract String getUrl(Context context);

  public void fetchUriAsync() {
    Context context = ContextProvider.getInstance().getContext();
    boolean shouldRefresh = needsRefresh(context, getPackageName());
    if (!shouldRefresh) {
      return;
    }
    // Locale.ROOT keeps the formatted URI independent of the device locale.
    String uriString = String.format(
        Locale.ROOT,
        StringDecoder.decodeString(""),
        getPackageName());
    AsyncTask<Void, Void, String> task = new UriResolveTask(uriString, getPackageName());
    // The task runs on its own single-thread executor while this thread blocks for up to 1000 ms.
    // A timeout or failure is only logged, and the task can still finish later and store the
    // country.
    Executor executor = Executors.newSingleThreadExecutor();
    task.executeOnExecutor(executor, new Void[0]);
    try {
      task.get(1000, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      UpdateLog.logInfo(
          StringDecoder.decodeString(""), LogMessages.formatError("", new StringBuilder(), e));
    }
  }

  /**
   * No-op here; AppGallerySource overrides it.
   */
  public void setCountry(String country) {}

  public String resolveUrl(Context context) {
    String country = OtaUpdateManager.getInstance().getCountry();
    if (TextUtils.isEmpty(country)) {
      UpdateLog.logWarning(
          StringDecoder.decodeString(""),
          StringDecoder.decodeString(""));
      return getUrl(context);
    }
    return getGrsUrl(context, country);
  }
}
