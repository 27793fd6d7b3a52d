/*
 * Receives package broadcasts and reports the affected app's status to AdReporter. The first
 * decoded action is reported as status 1, with full package details read from the PackageManager.
 * The second decoded action is reported as status 2, with only the package name. In both cases the
 * name comes from the intent data's scheme-specific part, and intents matching neither action are
 * ignored.
 */
package com.kwad.components.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kwad.components.core.report.AdReporter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.InstalledAppInfoManager;

import app.util.LogMessages;

/**
 * 应用包广播监听
 */
public final class PackageChangeReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent == null) {
      return;
    }
    if (TextUtils.equals(app.text.StringDecoder.decode(""), intent.getAction())) {
      if (intent.getData() != null) {
        String packageName = intent.getData().getSchemeSpecificPart();
        // An empty name ends the work here, so nothing is reported for it.
        if (TextUtils.isEmpty(packageName)) {
          return;
        }
        try {
          PackageManager manager = context.getPackageManager();
          // getPackageInfo throws when the package cannot be found. The catch below logs that, and
          // nothing is reported.
          PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
          if (packageInfo == null) {
            return;
          }
          InstalledAppInfoManager.AppPackageInfo appPackageInfo =
              InstalledAppInfoManager.buildAppPackageInfo(packageInfo, manager);
          AdReporter.getInstance().reportAppStatus(InstalledAppInfoManager.toReportInfo(appPackageInfo), 1);
          KsLogger.log(app.text.StringDecoder.decode(""),
              new StringBuilder(app.text.StringDecoder.decode("")).append(packageName).toString());
        } catch (Throwable e) {
          KsLogger.printStackTrace(e);
        }
      }
    } else if (TextUtils.equals(app.text.StringDecoder.decode(""), intent.getAction())) {
      if (intent.getData() != null) {
        String packageName = intent.getData().getSchemeSpecificPart();
        InstalledAppInfoManager.AppPackageInfo appPackageInfo =
            new InstalledAppInfoManager.AppPackageInfo();
        appPackageInfo.packageName = packageName;
        AdReporter.getInstance()
            .reportAppStatus(InstalledAppInfoManager.toReportInfo(appPackageInfo), 2);
        String str = app.text.StringDecoder.decode("");
        LogMessages.logPackageEvent(new StringBuilder(app.text.StringDecoder.decode("")), packageName, str);
      }
    }
  }
}
