package com.kwad.components.core.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the KS ad SDK's dialog-fragment base (not in the tree, not served): subclasses give the content view. */
public abstract class PreloginHelper extends DialogFragment {
  public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return onCreateView(inflater, container);
  }
}
