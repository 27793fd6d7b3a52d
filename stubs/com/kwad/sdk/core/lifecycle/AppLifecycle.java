package com.kwad.sdk.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.kwad.sdk.KsAdSDKImpl;

/** Stand-in for the KS ad SDK's app-foreground watcher (not in the tree, not served): counts the host's started activities. */
public final class AppLifecycle {
  private static int startedActivities;
  private static boolean registered;

  private AppLifecycle() {
  }

  /** Starts watching the host's activities, once. */
  public static synchronized void prepare() {
    Context context = KsAdSDKImpl.get().getContext();
    if (registered || context == null || !(context.getApplicationContext() instanceof Application)) {
      return;
    }
    registered = true;
    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityStarted(Activity activity) {
        startedActivities++;
      }

      @Override
      public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle state) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle state) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }

  public static void refresh() {
    prepare();
  }

  public static boolean isActive() {
    return startedActivities > 0;
  }

  public static boolean isForeground() {
    return isActive();
  }
}
