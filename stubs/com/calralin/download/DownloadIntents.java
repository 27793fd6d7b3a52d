package com.calralin.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Stand-in for the download library's notification intents (not in the tree, not served): install a file, open an app. */
public final class DownloadIntents {
  private DownloadIntents() {
  }

  public static PendingIntent createFileInstallIntent(File file, int id, boolean requestPermission) {
    Context context = DownloadContextHolder.getContext();
    Intent intent = new Intent(Intent.ACTION_VIEW)
        .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
  }

  public static PendingIntent createTaskIntent(DownloadTask task) {
    return createFileInstallIntent(new File(task.getTargetFilePath()), task.getId(), false);
  }

  public static PendingIntent createPackageIntent(String packageName, int id) {
    Context context = DownloadContextHolder.getContext();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    return intent == null ? null : PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
  }
}
