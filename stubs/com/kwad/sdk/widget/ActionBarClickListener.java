package com.kwad.sdk.widget;

import android.view.View;

/** Stand-in for the KS ad SDK's click contract (not in the tree, not served): told when a watched view is clicked or touched. */
public interface ActionBarClickListener {
  void onViewClicked(View view);

  void onViewTouchUp(View view);
}
