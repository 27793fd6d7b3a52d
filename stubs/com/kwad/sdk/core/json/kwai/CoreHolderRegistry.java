package com.kwad.sdk.core.json.kwai;

import com.kwad.components.core.info.kwai.DeviceInfo;
import com.kwad.components.core.webview.jshandler.WebValueHandler;
import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.config.item.SplashConfigItem;
import com.kwad.sdk.core.config.item.StringListConfigItem;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.report.ReportData;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.core.report.ReportEvents;
import com.kwad.sdk.core.report.ReportStat;
import com.kwad.sdk.core.response.model.AdRecord;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;
import com.kwad.sdk.core.webview.handler.CardDataHandler;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler;
import com.kwad.sdk.core.webview.handler.model.WebViewParams;

/** Stand-in for the KS ad SDK's generated CoreHolderRegistry (not in the tree, not served): registers the converters of its area with ConverterRegistry. */
public final class CoreHolderRegistry {
  public static void registerCoreHolders() {
    ConverterRegistry.getConverters().put(ReportEvent.class, new ReportEventJsonParser());
    ConverterRegistry.getConverters().put(ReportEvent.ReportExtraInfo.class, new ReportCountJson());
    ConverterRegistry.getConverters().put(ReportData.ReportDetail.class, new ReportDetailJson());
    ConverterRegistry.getConverters().put(ReportData.ReportItemInfo.class, new ReportItemJson());
    ConverterRegistry.getConverters().put(ReportEvents.ReportEventInfo.class, new ReportEventInfoConverter());
    ConverterRegistry.getConverters().put(ReportStat.class, new ReportStatJson());
    ConverterRegistry.getConverters().put(SdkConfigData.CouponActiveConfig.class, new CouponActiveConfigJsonHelper());
    ConverterRegistry.getConverters().put(SdkConfigData.TemplateConfigMap.class, new TemplateConfigMapJsonParser());
    ConverterRegistry.getConverters().put(StringListConfigItem.IntPair.class, new ConfigIntPairParser());
    ConverterRegistry.getConverters().put(SplashConfigItem.StringPair.class, new ConfigStringPairParser());
    ConverterRegistry.getConverters().put(InstallActivateReminderConfigItem.InstallActivateReminderConfig.class, new InstallActivateReminderConfigParser());
    ConverterRegistry.getConverters().put(DownloadParams.class, new DownloadParamsJsonConverter());
    ConverterRegistry.getConverters().put(AdRecord.class, new AdRecordJsonParser());
    ConverterRegistry.getConverters().put(ActivityInfo.class, new ActivityInfoJsonConverter());
    ConverterRegistry.getConverters().put(DeviceInfo.VolumeInfo.class, new CardDisplayConfigParser());
    ConverterRegistry.getConverters().put(DeviceInfoHandler.DeviceInfo.class, new WebViewAdInfoConverter());
    ConverterRegistry.getConverters().put(CardDataHandler.CardDataParams.class, new WebViewParamsJsonParser());
    ConverterRegistry.getConverters().put(WebValueHandler.IntInfo.class, new WebViewIntInfoConverter());
    ConverterRegistry.getConverters().put(WebViewParams.class, new WebViewParamsParser2());
    ConverterRegistry.getConverters().put(JsBridgeEvent.class, new WebViewResultConverter());
  }
}
