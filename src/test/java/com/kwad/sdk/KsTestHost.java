/*
 * Registers in ServiceProvider a ContextService that returns the Robolectric application with app
 * id "1", version "1.0" and version code 1, together with an AppIconService that finds no cached
 * file and whose download does nothing. It returns the same context. Tests call register before
 * they build SDK objects that look these services up.
 */
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.AppIconService;
import com.kwad.sdk.service.kwai.ContextService;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The services that the program hosting the KS ad SDK registers before it uses it: its context, and no app icons. */
public final class KsTestHost {
  private KsTestHost() {
  }

  public static Context register() {
    // The final local lets the anonymous service hand back this same application instance.
    final Context context = RuntimeEnvironment.getApplication();
    // Services are stored keyed by their interface class.
    ServiceProvider.put(ContextService.class, new ContextService() {
      @Override public Context getContext() { return context; }
      @Override public String getAppId() { return "1"; }
      @Override public String getAppChannel() { return ""; }
      @Override public String getAppVersion() { return "1.0"; }
      @Override public int getAppVersionCode() { return 1; }
      @Override public String getBaseUrl() { return ""; }
      @Override public String getContextId() { return ""; }
      @Override public String getContextName() { return ""; }
      @Override public String getDeviceInfo() { return ""; }
    });
    ServiceProvider.put(AppIconService.class, new AppIconService() {
      // No cached icon file is ever found, and download requests are ignored.
      @Override public File getCachedFile(String url) { return null; }
      @Override public void download(boolean force, String url, String tag, String extra) { }
    });
    return context;
  }
}
