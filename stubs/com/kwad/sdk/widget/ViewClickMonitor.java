package com.kwad.sdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** Stand-in for the KS ad SDK's click watcher (not in the tree, not served): tells the listener of the view's clicks and touch-ups. */
public final class ViewClickMonitor {
  public ViewClickMonitor(Context context, final View view, final ActionBarClickListener listener) {
    view.setOnClickListener(v -> listener.onViewClicked(v));
    view.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        listener.onViewTouchUp(v);
      }
      return false;
    });
  }
}
