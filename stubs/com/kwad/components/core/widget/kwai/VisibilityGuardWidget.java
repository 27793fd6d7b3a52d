package com.kwad.components.core.widget.kwai;

import android.graphics.Rect;
import android.view.View;

/** Stand-in for the KS ad SDK's visibility check (not in the tree, not served): a view shows when at least the given percent of it is on screen. */
public class VisibilityGuardWidget {
  public final View view;
  public final int minVisiblePercent;

  public VisibilityGuardWidget(View view, int minVisiblePercent) {
    this.view = view;
    this.minVisiblePercent = minVisiblePercent;
  }

  public boolean isShowable() {
    Rect rect = new Rect();
    if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
      return false;
    }
    long area = (long) view.getWidth() * view.getHeight();
    return area > 0 && (long) rect.width() * rect.height() * 100 >= area * minVisiblePercent;
  }
}
