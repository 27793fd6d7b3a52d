package com.kwad.components.core.dialog;

import android.widget.FrameLayout;

/** Stand-in for the KS ad SDK's alert-dialog content (not in the tree, not served): an empty frame that closes the dialog when tapped. */
public class ContentView extends FrameLayout {
  private ChangeListener listener;

  public ContentView(AdAlertDialog dialog, AdAlertDialog.DialogParams params) {
    super(dialog.getContext());
    setOnClickListener(v -> {
      if (listener != null) {
        listener.onChanged();
      }
    });
  }

  public void setChangeListener(ChangeListener listener) {
    this.listener = listener;
  }

  /** Told when the user is done with the dialog. */
  public interface ChangeListener {
    void onChanged();
  }
}
