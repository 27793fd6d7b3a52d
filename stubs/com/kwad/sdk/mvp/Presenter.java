package com.kwad.sdk.mvp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwad.sdk.utils.ContextUtils;

/**
 * Stand-in for the KS ad SDK's MVP presenter base (not in the tree, not served): a presenter is created on a root
 * view, bound to its caller's context object, then unbound and destroyed; subclasses fill the on* steps.
 */
public class Presenter {
  private View rootView;
  private Object callerContext;

  public final void create(View root) {
    rootView = root;
    onCreate();
  }

  public final void bind(Object context) {
    callerContext = context;
    onBind();
  }

  public final void unbind() {
    onUnbind();
  }

  public final void destroy() {
    onDestroy();
  }

  public void onCreate() {
  }

  public void onBind() {
  }

  public void onUnbind() {
  }

  public void onDestroy() {
  }

  public View getRootView() {
    return rootView;
  }

  public Context getContext() {
    return rootView == null ? null : rootView.getContext();
  }

  public Activity getActivity() {
    return ContextUtils.getActivity(getContext());
  }

  public Object getCallerContext() {
    return callerContext;
  }

  public View findViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }
}
