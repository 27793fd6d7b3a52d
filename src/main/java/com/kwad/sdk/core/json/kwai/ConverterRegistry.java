/*
 * Maps each JSON model class to the one converter instance that reads and writes it, so code
 * holding only a model's Class can find its parser at run time. The static initializer fills the
 * shared map directly and then calls registerAllHolders, which calls a series of per-area holder
 * registries in a fixed order. getConverter looks a class up in that map, and getConverters
 * exposes the map object itself. All of this runs in class initialization, so the first use of any
 * member of ConverterRegistry performs every registration before that member runs.
 */
package com.kwad.sdk.core.json.kwai;

import com.calralin.annotation.invoker.ForInvoker;
import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.commercial.model.SDKInitMsg;
import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.network.NetworkInfo2;
import com.kwad.sdk.core.network.NetworkStats;
import com.kwad.sdk.core.request.model.AdRequestItem;
import com.kwad.sdk.core.request.model.RequestInfo;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.internal.api.ApiConfig;
import com.kwad.sdk.internal.api.ApiFlags;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.report.kwai.AdResult;
import com.kwad.sdk.report.kwai.ReportInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Made only of static members, so it is used as one process-wide lookup table rather than as an
 * object with its own state.
 */
public final class ConverterRegistry
{
  /**
   * Keyed by exact Class, with one converter instance per key, so every lookup for a class returns
   * the same object; the converter classes here keep no instance fields, so one instance can serve
   * every caller. The field is a public, non-final plain HashMap, so any code can add, replace or
   * remove entries, or reassign the field, and every later getConverter call sees the change. A
   * second put for a class already present replaces the earlier converter, so the last
   * registration for a class wins.
   */
  public static Map<Class<? extends BaseJsonModel>, JsonConverter> converters = new HashMap();
  
  /**
   * Runs once, when the class is initialized, before getConverter or getConverters can return.
   * Each put pairs a model type with its converter, and nested types such as PhotoInfo.BaseInfo
   * are separate keys from their outer PhotoInfo, so registering an outer class gives no converter
   * for its inner classes. The order of these puts matters only if a class appears twice, since
   * the later put overwrites the earlier one.
   */
  static
  {
    converters.put(HttpDnsInfo.IpInfo.class, new HttpDnsIpInfoConverter());
    converters.put(AdStyleInfo.PlayDetailInfo.PatchEcInfo.class, new PatchEcInfoJsonConverter());
    converters.put(AdInfo.SmallAppJumpInfo.class, new SmallAppJumpInfoJsonParser());
    converters.put(AdStyleInfo.PlayDetailInfo.DrawAdInfo.class, new DrawAdInfoConverter());
    converters.put(CouponInfo.class, new CouponInfoJsonHelper());
    converters.put(AdStyleInfo.PlayDetailInfo.PatchAdInfo.class, new PatchAdInfoJsonConverter());
    converters.put(AdMatrixInfo.SplashInfo.class, new SplashInfoJsonParser());
    converters.put(SceneImpl.class, new SceneImplJsonParser());
    converters.put(PhotoInfo.BaseInfo.class, new PhotoBaseInfoParser());
    converters.put(AdMatrixInfo.EndCardInfo.class, new EndCardInfoConverter());
    converters.put(AdStyleInfo.PlayEndInfo.class, new PlayEndInfoJsonParser());
    converters.put(ReportInfo.class, new AdItemJson());
    converters.put(AdMatrixInfo.SplashSlideInfo.class, new SplashSlideInfoJsonParser());
    converters.put(StatusInfo.SplashStyleControl.class, new SplashStyleControlJsonParser());
    converters.put(AdStyleInfo.class, new AdStyleInfoJsonParser());
    converters.put(ApiFlags.class, new ApiFlagsJsonParser());
    converters.put(AdMatrixInfo.AggregationCardInfo.class, new AggregationCardInfoParser());
    converters.put(AdMatrixInfo.SplashActionBarInfo.class, new SplashActionBarInfoJsonParser());
    converters.put(AdMatrixInfo.FullPageActionBarInfo.class, new FullPageActionBarInfoConverter());
    converters.put(URLPackage.class, new UrlPackageJsonParser());
    converters.put(AdInfo.AdRewardInfo.class, new AdRewardInfoParser());
    converters.put(AdStyleInfo.PlayDetailInfo.ActionBarInfo.class, new ActionBarInfoJsonHelper());
    converters.put(AdMatrixInfo.AdDataV2.class, new AdMatrixInfoParser());
    converters.put(StatusInfo.class, new StatusInfoJsonParser());
    converters.put(AdInfo.AdInsertScreenInfo.class, new AdInsertScreenInfoParser());
    converters.put(PhotoInfo.VideoInfo.class, new VideoInfoJsonParser());
    converters.put(AdInfo.AdStyleConfInfo.class, new AdStyleConfInfoJsonParser());
    converters.put(AdProductInfo.SpikeInfo.class, new SpikeInfoJsonParser());
    converters.put(PhotoInfo.class, new PhotoInfoJsonConverter());
    converters.put(AdStyleInfo.PlayDetailInfo.DetailCommonInfo.class, new DetailCommonInfoJsonConverter());
    converters.put(AdStyleInfo.PlayEndInfo.AdWebCardInfo.class, new AdWebCardInfoJsonHelper());
    converters.put(WebViewLoadMsg.class, new WebViewLoadMsgJson());
    converters.put(AdInfo.FullScreenVideoInfo.class, new FullScreenVideoInfoConverter());
    converters.put(AdStyleInfo.FeedAdInfo.class, new FeedAdInfoConverter());
    converters.put(AdRequestItem.class, new AdRequestItemJsonParser());
    converters.put(AdInfo.AdAggregateInfo.class, new AdAggregateInfoJsonParser());
    converters.put(NetworkInfo2.class, new NetworkInfoJson());
    converters.put(AdInfo.ComplianceInfo.class, new ComplianceInfoJsonHelper());
    converters.put(ApiConfig.class, new AdApiInfoParser());
    converters.put(AdInfo.AdFeedInfo.class, new AdFeedInfoParser());
    converters.put(PageInfo.class, new PageInfoJson());
    converters.put(AdTemplate.class, new AdTemplateJsonHelper());
    converters.put(AdInfo.AdConversionInfo.class, new AdConversionInfoJson());
    converters.put(AdInfo.AdBaseInfo.class, new AdBaseInfoSerializer());
    converters.put(AdInfo.UnDownloadRegionConf.class, new UnDownloadRegionConfJsonParser());
    converters.put(HttpDnsInfo.class, new HttpDnsInfoParser());
    converters.put(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo.class, new DetailTopToolBarInfoJsonConverter());
    converters.put(AdInfo.AdvertiserInfo.class, new AdvertiserInfoJsonHelper());
    converters.put(AdMatrixInfo.DownloadTexts.class, new DownloadTextsConverter());
    converters.put(AdStyleInfo.AdBrowseInfo.class, new AdBrowseInfoJson());
    converters.put(AdStyleInfo.PlayDetailInfo.class, new PlayDetailInfoJsonConverter());
    converters.put(AdStyleInfo.PlayDetailInfo.WidgetAdInfo.class, new WidgetAdInfoJson());
    converters.put(ABParams.class, new ABParamsJsonParser());
    converters.put(AdInfo.MaterialSize.class, new MaterialSizeParser());
    converters.put(AdInfo.DownloadSafeInfo.class, new DownloadSafeInfoConverter());
    converters.put(AdMatrixInfo.class, new AdMatrixInfoParser2());
    converters.put(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo.class, new LiveReservationPlayEndInfoParser());
    converters.put(AdResult.class, new AdResultJson());
    converters.put(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo.class, new EndTopToolBarInfoConverter());
    converters.put(AdStyleInfo.ExposeTagInfo.class, new ExposeTagInfoConverter());
    converters.put(AdProductInfo.class, new AdProductInfoParser());
    converters.put(AdInfo.class, new AdInfoParser());
    converters.put(AdMatrixInfo.RotateDegreeInfo.class, new RotateDegreeInfoJsonParser());
    converters.put(AdInfo.UnDownloadConf.class, new UnDownloadConfJsonParser());
    converters.put(AdInfo.PlayableStyleInfo.class, new PlayableStyleInfoJsonParser());
    converters.put(AdMatrixInfo.TemplateData.class, new AdMatrixTemplateDataJsonParser());
    converters.put(AdMatrixInfo.BottomBannerInfo.class, new BottomBannerInfoParser());
    converters.put(AdMatrixInfo.ActionBarInfoNew.class, new ActionBarInfoNewConverter());
    converters.put(NetworkStats.class, new NetworkStatsJson());
    converters.put(AdMatrixInfo.Styles.class, new StylesJsonParser());
    converters.put(VideoPlayerStatus.class, new VideoPlayerStatusJsonParser());
    converters.put(AdInfo.AdMaterialInfo.MaterialFeature.class, new MaterialFeatureParser());
    converters.put(AdMatrixInfo.FullScreenInfo.class, new FullScreenInfoConverter());
    converters.put(AdInfo.H5Config.class, new H5ConfigConverter());
    converters.put(AdMatrixInfo.InterstitialCardInfo.class, new InterstitialCardInfoParser());
    converters.put(RequestInfo.class, new RequestInfoJsonConverter());
    converters.put(SDKInitMsg.class, new SDKInitMsgJsonParser());
    converters.put(HybridLoadMsg.class, new HybridLoadMsgParser());
    converters.put(AdInfo.AdSplashInfo.class, new AdSplashInfoJsonParser());
    converters.put(AdMatrixInfo.BaseMatrixTemplate.class, new BaseMatrixTemplateParser());
    converters.put(AdMatrixInfo.MerchantLiveReservationInfo.class, new MerchantLiveReservationInfoParser());
    converters.put(AdStyleInfo.ExtraDisplayInfo.class, new ExtraDisplayInfoConverter());
    converters.put(AdInfo.AdMaterialInfo.class, new AdMaterialInfoParser());
    converters.put(AdMatrixInfo.AdInteractionInfo.class, new AdInteractionInfoParser());
    converters.put(AdInfo.AdPreloadInfo.class, new AdPreloadInfoParser());
    converters.put(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo.class, new DetailWebCardInfoJsonConverter());
    converters.put(AdMatrixInfo.MatrixTemplate.class, new MatrixTemplateParser());
    converters.put(AdMatrixInfo.RotateInfo.class, new RotateInfoJsonParser());
    converters.put(AdInfo.AdTrackInfo.class, new AdTrackInfoJsonHelper());
    converters.put(AdMatrixInfo.ShakeInfo.class, new ShakeInfoJsonParser());
    converters.put(StatusInfo.SplashAdInfo.class, new SplashAdInfoJsonParser());
    converters.put(TemplateConfig.class, new TemplateConfigJsonParser());
    // Called after the direct puts, so any holder registry that writes a class already in the map
    // replaces the converter above. If a registry throws here, class initialization fails with
    // ExceptionInInitializerError, and later uses of ConverterRegistry raise NoClassDefFoundError.
    registerAllHolders();
  }
  
  /**
   * Returns the converter registered for exactly this class, or null when there is none. The match
   * uses Class equality with no superclass or interface fallback: PhotoInfo.class yields the
   * PhotoInfoJsonConverter instance, while a subclass of PhotoInfo that was never put gets null
   * even though PhotoInfo has a converter. Callers must check for null before calling parseJson or
   * toJson on the result.
   */
  public static JsonConverter getConverter(Class<? extends BaseJsonModel> modelClass)
  {
    return converters.get(modelClass);
  }
  
  /**
   * Hands back the live map, not a copy, so a caller's put or remove changes what getConverter
   * returns for every other caller.
   */
  public static Map<Class<? extends BaseJsonModel>, JsonConverter> getConverters()
  {
    return converters;
  }
  
  /**
   * Public and unguarded, so calling it after class initialization repeats every holder
   * registration that the static initializer already ran once. The registries run in the order
   * listed, from core through template, so if two of them write the same key, the later one's
   * entry stays.
   */
  @ForInvoker(methodId="registerHolder")
  public static void registerAllHolders()
  {
    CoreHolderRegistry.registerCoreHolders();
    AdHolderRegistry.registerAdHolders();
    RewardHolderRegistry.registerRewardHolders();
    SplashHolderRegistry.registerSplashHolders();
    FeedHolderRegistry.registerFeedHolders();
    InterstitialHolderRegistry.registerInterstitialHolders();
    WebHolderRegistry.registerWebHolders();
    DrawHolderRegistry.registerDrawHolders();
    FullScreenHolderRegistry.registerFullScreenHolders();
    ContentHolderRegistry.registerContentHolders();
    TemplateHolderRegistry.registerTemplateHolders();
  }
}
