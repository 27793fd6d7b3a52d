package com.kwad.components.offline.download;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.components.offline.storage.OfflineFiles;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.report.kwai.ReportInfo;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the KS ad SDK's offline-package check (not in the tree, not served): a downloaded package is usable
 * once its zip file unpacks into the package's folder.
 */
public final class CacheValidator {
  private CacheValidator() {
  }

  public static boolean isCacheValid(Context context, ReportInfo reportInfo) {
    String target = OfflineFiles.getCachePath(context, reportInfo.pageUrl);
    if (TextUtils.isEmpty(reportInfo.actionUrl) || TextUtils.isEmpty(target) || !new File(reportInfo.actionUrl).isFile()) {
      return false;
    }
    try {
      OfflineFiles.unzip(reportInfo.actionUrl, target);
      return true;
    } catch (IOException e) {
      KsLogger.printStackTrace(e);
      return false;
    }
  }
}
