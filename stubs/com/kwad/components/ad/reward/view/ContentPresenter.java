package com.kwad.components.ad.reward.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.components.ad.reward.dialog.DialogListener;

/** Stand-in for the KS ad SDK's reward-dialog content (not in the tree, not served): an empty frame that the dialog shows. */
public class ContentPresenter {
  private final View rootView;
  private DialogListener listener;

  public ContentPresenter(LayoutInflater inflater, ViewGroup container) {
    rootView = new FrameLayout(inflater.getContext());
  }

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }

  public View getRootView() {
    return rootView;
  }
}
