package com.kwad.sdk.core.download.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.kwad.sdk.R;

/** Stand-in for the KS ad SDK's finished-download notification views (not in the tree, not served): the layout without its bar. */
public final class NotificationTextViews {
  private final RemoteViews views;

  private NotificationTextViews(Context context) {
    views = new RemoteViews(context.getPackageName(), R.layout.ksad_notification_download);
    views.setViewVisibility(R.id.ksad_download_progress, View.GONE);
  }

  public static NotificationTextViews create(Context context) {
    return new NotificationTextViews(context);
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

  public void setSize(String size) {
    views.setTextViewText(R.id.ksad_download_size, size);
  }

  public void setExtra(String extra) {
    views.setTextViewText(R.id.ksad_download_extra, extra);
  }
}
