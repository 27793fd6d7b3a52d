/*
 * Reports an ad event for a template and then stores that template's records in the cache database
 * off the calling thread. Callers use a lazily created singleton. reportAdEvent first writes a log
 * entry when a developer component is registered. It then hands the template and listener to the
 * report manager, and finally queues the database insert on the task executor.
 */
package com.kwad.components.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.core.cache.CacheDatabase;
import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.components.DevelopMangerComponents;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.ReportListener;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.TaskExecutor;

import org.json.JSONObject;

import app.util.LogMessages;

/**
 * 广告交互数据上报
 */
public class AdInteractionReporter {

  /**
   * The field is volatile so that, with the double-checked locking below, another thread never
   * sees a partly built instance.
   */
  public static volatile AdInteractionReporter instance;

  @NonNull
  public static AdInteractionReporter getInstance() {
    if (instance == null) {
      synchronized (AdInteractionReporter.class) {
        if (instance == null) {
          instance = new AdInteractionReporter();
        }
      }
    }
    return instance;
  }

  /**
   * 记录广告交互数据
   *
   * @param adTemplate 广告素材
   * @param data       自定义数据
   * @param listener   外部业务监听
   */
  public final void reportAdEvent(final AdTemplate adTemplate,
                                  @Nullable JSONObject data,
                                  @Nullable final ReportListener listener) {
      if ((DevelopMangerComponents) ComponentManager.get(DevelopMangerComponents.class) != null) {
          String tag = app.text.StringDecoder.decode("");
          LogMessages.logEvent(new StringBuilder(app.text.StringDecoder.decode("")), false, tag);
      }
    // The report runs on the calling thread before the insert is queued, so it always starts
    // before the records are written.
    AdReportManager.report(adTemplate, null, listener);
    TaskExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        final CacheDatabase database = CacheDatabase.getInstance();
        // When getInstance returns null the records are dropped without any report.
        if (database != null) {
          database.insertRecords(AdTemplateHelper.getRecords(adTemplate));
        }
      }
    });
  }
}
