package com.kwad.sdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the KS ad SDK's frame layout (not in the tree, not served): tells onViewVisible once it is first shown in
 * a window, and keeps where it was last touched.
 */
public class KSFrameLayout extends FrameLayout {
  private boolean shown;
  private final int[] touchCoords = new int[2];

  public KSFrameLayout(Context context) {
    super(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!shown && isShown()) {
      shown = true;
      onViewVisible(this);
    }
  }

  /** Called the first time the view is shown. */
  public void onViewVisible(View view) {
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      touchCoords[0] = (int) event.getX();
      touchCoords[1] = (int) event.getY();
    }
    return super.dispatchTouchEvent(event);
  }

  /** Where the last touch went down, x and y in the view. */
  public int[] getTouchCoords() {
    return touchCoords.clone();
  }
}
