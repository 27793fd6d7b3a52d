package com.kwad.sdk.core.download.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.kwad.sdk.R;

/** Stand-in for the KS ad SDK's progress-notification views (not in the tree, not served): fills the download layout. */
public final class NotificationProgressViews {
  private final RemoteViews views;

  private NotificationProgressViews(Context context) {
    views = new RemoteViews(context.getPackageName(), R.layout.ksad_notification_download);
  }

  public static NotificationProgressViews create(Context context, int id, boolean enablePause) {
    return new NotificationProgressViews(context);
  }

  public RemoteViews getRemoteViews() {
    return views;
  }

  public void setTitle(String title) {
    views.setTextViewText(R.id.ksad_download_name, title);
  }

  public void setIcon(Bitmap icon) {
    views.setImageViewBitmap(R.id.ksad_download_icon, icon);
  }

  public void setSubtitle(String subtitle) {
    views.setTextViewText(R.id.ksad_download_status, subtitle);
  }

  public void setProgressText(String text) {
    views.setTextViewText(R.id.ksad_download_size, text);
  }

  public void setPercentText(String text) {
    views.setTextViewText(R.id.ksad_download_extra, text);
  }

  public void setProgress(int max, int progress, boolean indeterminate) {
    views.setProgressBar(R.id.ksad_download_progress, max, progress, indeterminate);
  }

  public void setPaused(boolean paused) {
    views.setViewVisibility(R.id.ksad_download_extra, paused ? View.INVISIBLE : View.VISIBLE);
  }
}
