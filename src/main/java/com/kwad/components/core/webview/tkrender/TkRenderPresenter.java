/*
 * Renders an ad card by loading a script template into an offline view component placed in a
 * container supplied by a TkRenderHost, and reports each stage of that render as performance
 * messages. render() resets per-render state, clears the container and, when the feature and the
 * component are both available, calls loadTemplateAsync, which reads the template on an IO
 * executor while a one-second timeout waits on the UI thread. On the UI thread renderTemplate
 * creates the view, bindTkView registers JS handlers that route script calls to the host, toasts,
 * dialogs, layout changes and ad reporting, and then the script is loaded. The flags
 * renderStarted, loadReported and renderFinished limit the load result report and the host's
 * onRenderFinished callback to one call each per render, and release() cancels pending work and
 * frees the listener, view and dialog.
 */
package com.kwad.components.core.webview.tkrender;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.components.core.crash.CrashReporter;
import com.kwad.components.core.dialog.BaseDialog;
import com.kwad.components.core.download.ViewVisibilityObserver;
import com.kwad.components.core.offline.api.kwai.TkOfflineComponent;
import com.kwad.components.core.offline.init.kwai.TkContextWrapper;
import com.kwad.components.core.page.SimpleWebViewActivity;
import com.kwad.components.core.report.AdReporter;
import com.kwad.components.core.video.VideoPlayListener;
import com.kwad.components.core.webview.jshandler.JsAdHandler;
import com.kwad.components.core.webview.jshandler.JsBehaviorHandler;
import com.kwad.components.core.webview.jshandler.JsCloseHandler;
import com.kwad.components.core.webview.jshandler.JsCommonHandler;
import com.kwad.components.core.webview.jshandler.JsDialogHandler;
import com.kwad.components.core.webview.jshandler.JsDownloadHandler;
import com.kwad.components.core.webview.jshandler.JsLayoutHandler;
import com.kwad.components.core.webview.jshandler.JsLogHandler;
import com.kwad.components.core.webview.jshandler.JsPageHandler2;
import com.kwad.components.core.webview.jshandler.JsStateHandler;
import com.kwad.components.core.webview.tkrender.dialog.TkDialog;
import com.kwad.components.core.webview.handler.kwai.DefaultJsHandler;
import com.kwad.components.core.webview.handler.kwai.FinallyListenerHandler;
import com.kwad.components.core.webview.handler.kwai.ItemCallbackHandler;
import com.kwad.components.core.webview.handler.kwai.ItemListenerHandler;
import com.kwad.components.core.webview.handler.kwai.ModelJsonHandler;
import com.kwad.components.core.webview.handler.kwai.ParamJsonHandler;
import com.kwad.components.core.webview.handler.kwai.PayloadJsonHandler;
import com.kwad.components.core.webview.handler.kwai.ResultCallbackHandler;
import com.kwad.components.core.webview.handler.kwai.ResultListenerHandler;
import com.kwad.components.core.webview.handler.kwai.SdkConfigHandler;
import com.kwad.components.core.webview.tkrender.kwai.VideoProgressHandler;
import com.kwad.components.core.webview.tkrender.model.DownloadStatusEvent;
import com.kwad.components.core.webview.tkrender.model.JsCloseEvent;
import com.kwad.components.core.webview.tkrender.model.JsPageEvent;
import com.kwad.components.core.webview.tkrender.model.JsParams;
import com.kwad.components.core.webview.tkrender.model.JsRefreshEvent;
import com.kwad.components.core.webview.tkrender.model.JsToastEvent;
import com.kwad.components.core.webview.tkrender.model.VideoProgressState;
import com.kwad.components.core.webview.tkrender.model.WebPageInfo;
import com.kwad.components.offline.api.tk.ITkOfflineCompo;
import com.kwad.components.offline.api.tk.TkLoggerReporter;
import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.components.offline.api.tk.model.report.TKPerformMsg;
import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.components.OfflineViewComponent;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.download.DownloadStatus;
import com.kwad.sdk.core.download.DownloadTemplateManager;
import com.kwad.sdk.core.download.TkDownloadListener;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.threads.ThreadPools;
import com.kwad.sdk.core.webview.JsCallContext;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler;
import com.kwad.sdk.core.webview.handler.kwai.JsCloseCallback;
import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.ui.kwai.DensityUtils;
import com.kwad.sdk.utils.FileStreamUtils;
import com.kwad.sdk.utils.OrientationUtils;
import com.kwad.sdk.utils.ThreadUtils2;
import com.kwad.sdk.utils.ToastUtils;

import app.util.LogMessages;
import app.text.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Future;

public class TkRenderPresenter {
    /**
     * Set by render(); a finishing activity blocks rendering and the template dialog, and its
     * fragment manager shows that dialog.
     */
    public Activity activity;
    public long createTime = -1L;
    public final Context context;
    /**
     * Timing marks from SystemClock.elapsedRealtime(): initStartTime is taken just before the view
     * is created, initTime is how long getView took, and loadStartTime2 is taken when the IO load
     * begins.
     */
    public long initStartTime;
    public long initTime;
    public long loadStartTime2;
    /**
     * Kept so release() can cancel the IO load with interruption if it is still running.
     */
    public Future<?> loadFuture;
    public AdTemplate mAdTemplate;
    public TkOfflineComponent mOfflineComponent;
    public OfflineViewComponent mView;
    /**
     * At most one template dialog is kept; showing a new one dismisses the previous one first.
     */
    public TkDialog mWebCardDialog;
    public TkRenderHost mWebCardRenderHost;
    /**
     * Created only for download-type ads in bindTkView, and unregistered in release().
     */
    public TkDownloadListener tkDownloadListener;
    /**
     * Zero means the render clock was never started, and the success report then gives a render
     * time of 0.
     */
    public long renderStartTime = 0;
    /**
     * One shared, mutable progress object that playListener updates and pushes to mLogHandler on
     * every change.
     */
    public final VideoProgressState videoProgress = new VideoProgressState();
    /**
     * loadReported lets a single load result (success or failure) be reported per render;
     * templateReady is set by the timeout so a late template load result is dropped.
     */
    public boolean loadReported = false;
    public boolean templateReady = false;
    public boolean renderStarted = false;
    public boolean renderFinished = false;
    // Gives up on the template load when it has not finished in time.
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            String decodeString;
            String decodeString2;
            decodeString = StringDecoder.decodeString("");
            decodeString2 = StringDecoder.decodeString("");
            KsLogger.debug(decodeString, decodeString2);
            // The failure is reported first, then templateReady tells the IO task to discard its
            // result, then finishRender ends the render; finishRender returns early if the render
            // already finished.
            TkRenderPresenter.this.reportRenderFailure();
            TkRenderPresenter.this.templateReady = true;
            TkRenderPresenter.this.finishRender();
        }
    };
    /**
     * Null until bindTkView creates it, so video events that arrive earlier change videoProgress
     * without being sent anywhere.
     */
    public VideoProgressHandler mLogHandler;
    /**
     * Turns video player callbacks into VideoProgressState updates; the failed and completed flags
     * are set so that at most one of them is true at a time.
     */
    public final VideoPlayListener playListener = new VideoPlayListener() {
        @Override
        public final void onVideoPlayError(int i, int i2) {
            TkRenderPresenter.this.videoProgress.playFailed = true;
            TkRenderPresenter.this.videoProgress.playCompleted = false;
            notifyState();
        }

        @Override
        public final void onVideoPlaying() {
            // Playing and start events both reset the reported position to 0 seconds.
            setProgress(0.0d);
        }

        @Override
        public final void onVideoPlayProgress(long duration, long position) {
            // Only the position is used; the duration argument is ignored.
            setProgress(position);
        }

        @Override
        public final void onVideoPlayStart() {
            setProgress(0.0d);
        }

        @Override
        public final void onVideoPlayCompleted() {
            TkRenderPresenter.this.videoProgress.playCompleted = true;
            TkRenderPresenter.this.videoProgress.playFailed = false;
            // On completion the position is set to the ad's full video duration as read from the
            // ad info.
            TkRenderPresenter.this.videoProgress.currentTime = AdInfoHelper.getVideoDuration(AdTemplateHelper.getAdInfo(TkRenderPresenter.this.mAdTemplate));
            notifyState();
        }

        private void setProgress(double positionMs) {
            TkRenderPresenter.this.videoProgress.playFailed = false;
            TkRenderPresenter.this.videoProgress.playCompleted = false;
            // Converts milliseconds to whole seconds, rounding half up: 2499 ms gives 2.999 and is
            // truncated to 2, while 2500 ms gives 3.0 and becomes 3.
            TkRenderPresenter.this.videoProgress.currentTime = (int) ((positionMs / 1000.0d) + 0.5d);
            notifyState();
        }

        private void notifyState() {
            // Returns early until bindTkView has created the handler.
            if (TkRenderPresenter.this.mLogHandler == null || TkRenderPresenter.this.videoProgress == null) {
                return;
            }
            TkRenderPresenter.this.mLogHandler.updateVideoState(TkRenderPresenter.this.videoProgress);
        }
    };
    public StyleTemplate styleTemplate;

    public TkRenderPresenter(long createTime, Context context) {
        this.context = context;
        this.createTime = createTime;
    }

    /**
     * Clears only the per-render flags and timings so the presenter can be rendered again; mView,
     * the dialog and the download listener are left as they are.
     */
    private void resetState() {
        this.renderStarted = false;
        this.loadReported = false;
        this.templateReady = false;
        this.renderFinished = false;
        this.loadStartTime2 = 0L;
        this.initStartTime = 0L;
        this.initTime = 0L;
        this.renderStartTime = 0L;
    }

    /**
     * Applies a layout request from the script to the host container: height and the left, right
     * and bottom margins are converted with DensityUtils.dip2px, and width is forced to
     * MATCH_PARENT (-1). The container's layout params must be FrameLayout.LayoutParams or the
     * cast fails.
     */
    private void applyLayout(JsLayoutHandler.LayoutParams layoutParams) {
        FrameLayout container = this.mWebCardRenderHost.getContainer();
        if (container == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams2.height = DensityUtils.dip2px(this.context, layoutParams.height);
        layoutParams2.leftMargin = DensityUtils.dip2px(this.context, layoutParams.leftMargin);
        layoutParams2.rightMargin = DensityUtils.dip2px(this.context, layoutParams.rightMargin);
        layoutParams2.bottomMargin = DensityUtils.dip2px(this.context, layoutParams.bottomMargin);
        layoutParams2.width = -1;
        container.setLayoutParams(layoutParams2);
    }

    /**
     * Builds one JsCallContext shared by all handlers, hands it to the host through onBindView,
     * and registers the JS handlers that script calls reach. It runs before the script is loaded,
     * so handlers exist by the time the script first calls them; the subclass hook
     * onBindJsHandlers runs last.
     */
    private void bindTkView(OfflineViewComponent offlineViewComponent, ViewGroup viewGroup) {
        ViewVisibilityObserver viewVisibilityObserver = new ViewVisibilityObserver(this.mAdTemplate);
        JsCallContext jsCallContext = new JsCallContext();
        jsCallContext.setAdTemplate(this.mAdTemplate);
        // 1 means landscape and 0 means portrait.
        jsCallContext.screenOrientation = !OrientationUtils.isPortrait(this.context) ? 1 : 0;
        jsCallContext.pageInfo = this.mWebCardRenderHost.getPageInfo();
        jsCallContext.rootView = viewGroup;
        // There is no WebView here; the root view is the container the offline view is added to.
        jsCallContext.webView = null;
        this.mWebCardRenderHost.onBindView(offlineViewComponent, jsCallContext);
        ResultListenerHandler resultListenerHandler = new ResultListenerHandler();
        resultListenerHandler.setListener(new ResultListenerHandler.ResultListener() {
            @Override
            public final void onResult(JsToastEvent jsToastEvent) {
                // A toast request with an empty message is ignored.
                if (TextUtils.isEmpty(jsToastEvent.message)) {
                    return;
                }
                ToastUtils.showToast(TkRenderPresenter.this.context, jsToastEvent.message, 0L);
            }
        });
        offlineViewComponent.registerJsHandler(resultListenerHandler);
        // Goes through createPageJsHandler so a subclass can supply its own page handler.
        offlineViewComponent.registerJsHandler(createPageJsHandler(jsCallContext));
        offlineViewComponent.registerJsHandler(new DeviceInfoHandler());
        offlineViewComponent.registerJsHandler(new SdkConfigHandler());
        offlineViewComponent.registerJsHandler(new JsBehaviorHandler(jsCallContext, viewVisibilityObserver, this.mWebCardRenderHost.getBehaviorCallback()));
        offlineViewComponent.registerJsHandler(new JsLogHandler(jsCallContext));
        offlineViewComponent.registerJsHandler(new JsAdHandler(jsCallContext));
        JsDialogHandler jsDialogHandler = new JsDialogHandler(jsCallContext);
        jsDialogHandler.setCallback(new JsDialogHandler.Callback() {
            @Override
            public final void onDialog(JsDialogHandler.Params params) {
                TkRenderPresenter.this.mWebCardRenderHost.handleDialog(params);
            }
        });
        offlineViewComponent.registerJsHandler(jsDialogHandler);
        offlineViewComponent.registerJsHandler(new JsLayoutHandler(jsCallContext, new JsLayoutHandler.Callback() {
            @Override
            public final void onLayout(JsLayoutHandler.LayoutParams layoutParams) {
                TkRenderPresenter.this.applyLayout(layoutParams);
            }
        }));
        offlineViewComponent.registerJsHandler(new JsDownloadHandler(new JsDownloadHandler.Callback() {
            @Override
            public final void onResult(JsDownloadHandler.Params params) {
                // Status 1 is a successful load: the success is reported and the host notified.
                // Any other status finishes the render and reports a load failure with the
                // script's error message; both reports are ignored unless the render started and
                // nothing was reported yet.
                if (params.status != 1) {
                    TkRenderPresenter.this.finishRender();
                    TkRenderPresenter.this.reportLoadFailure(params.errorMsg);
                    return;
                }
                TkRenderPresenter.this.reportRenderSuccess();
                TkRenderHost tkRenderHost = TkRenderPresenter.this.mWebCardRenderHost;
                if (tkRenderHost != null) {
                    tkRenderHost.onRenderSuccess();
                }
            }
        }));
        JsStateHandler jsStateHandler = new JsStateHandler();
        offlineViewComponent.registerJsHandler(jsStateHandler);
        // The host receives the handler instances it needs to push state, video progress and item
        // callbacks to the script later.
        this.mWebCardRenderHost.setJsStateHandler(jsStateHandler);
        offlineViewComponent.registerJsHandler(new JsCommonHandler(jsCallContext, viewVisibilityObserver));
        VideoProgressHandler videoProgressHandler = new VideoProgressHandler();
        this.mLogHandler = videoProgressHandler;
        offlineViewComponent.registerJsHandler(videoProgressHandler);
        this.mWebCardRenderHost.setVideoProgressHandler(this.mLogHandler);
        // Download listeners are set up only for download-type ads, so tkDownloadListener stays
        // null for other ads.
        if (AdInfoHelper.isDownloadType(AdTemplateHelper.getAdInfo(this.mAdTemplate))) {
            final ResultCallbackHandler resultCallbackHandler = new ResultCallbackHandler();
            offlineViewComponent.registerJsHandler(resultCallbackHandler);
            // Each download status change first goes to the base listener, then a
            // DownloadStatusEvent is sent to the script through resultCallbackHandler.
            this.tkDownloadListener = new TkDownloadListener(this.mAdTemplate) {
                @Override
                public final void onDownloadStatusChanged(String downloadId, int progress, DownloadStatus downloadStatus) {
                    super.onDownloadStatusChanged(downloadId, progress, downloadStatus);
                    DownloadStatusEvent downloadStatusEvent = new DownloadStatusEvent();
                    downloadStatusEvent.status = 1;
                    resultCallbackHandler.sendEvent(downloadStatusEvent);
                }
            };
            DownloadTemplateManager.getInstance().register(this.tkDownloadListener, this.mAdTemplate);
        }
        FinallyListenerHandler finallyListenerHandler = new FinallyListenerHandler();
        finallyListenerHandler.setListener(new FinallyListenerHandler.FinallyListener() {
            @Override
            public final void onPageEvent(JsPageEvent jsPageEvent) {
                TkRenderPresenter.this.mWebCardRenderHost.handlePageEvent(jsPageEvent);
            }
        });
        offlineViewComponent.registerJsHandler(finallyListenerHandler);
        ItemListenerHandler itemListenerHandler = new ItemListenerHandler();
        itemListenerHandler.setListener(new ItemListenerHandler.ItemListener() {
            @Override
            public final void onRefresh(JsRefreshEvent jsRefreshEvent) {
                TkRenderPresenter.this.mWebCardRenderHost.handleRefreshEvent(jsRefreshEvent);
            }
        });
        offlineViewComponent.registerJsHandler(itemListenerHandler);
        ItemCallbackHandler itemCallbackHandler = new ItemCallbackHandler();
        offlineViewComponent.registerJsHandler(itemCallbackHandler);
        this.mWebCardRenderHost.setItemCallbackHandler(itemCallbackHandler);
        offlineViewComponent.registerJsHandler(new ModelJsonHandler() {
            @Override
            public final void handle(final JsCloseEvent jsCloseEvent) {
                super.handle(jsCloseEvent);
                // A close event does nothing while the activity is finishing; otherwise any shown
                // dialog is dismissed and a new TkDialog is built from the ad template and the
                // event content.
                if (TkRenderPresenter.this.activity.isFinishing()) {
                    return;
                }
                if (TkRenderPresenter.this.mWebCardDialog != null) {
                    TkRenderPresenter.this.mWebCardDialog.dismiss();
                }
                TkDialog.Builder builder = new TkDialog.Builder();
                builder.setAdTemplate(TkRenderPresenter.this.mAdTemplate);
                builder.setContent(jsCloseEvent.content);
                TkRenderPresenter.this.mWebCardDialog = TkDialog.newInstance(builder);
                TkRenderPresenter.this.mWebCardDialog.show(TkRenderPresenter.this.activity.getFragmentManager(), "");
            }
        });
        offlineViewComponent.registerJsHandler(new DefaultJsHandler() {
            @Override
            public final void onCalled() {
                // Dismisses the current dialog, if any, and then tells the host that the dialog
                // was dismissed.
                super.onCalled();
                if (TkRenderPresenter.this.mWebCardDialog != null) {
                    TkRenderPresenter.this.mWebCardDialog.dismiss();
                }
                if (TkRenderPresenter.this.mWebCardRenderHost != null) {
                    TkRenderPresenter.this.mWebCardRenderHost.onDialogDismiss();
                }
            }
        });
        offlineViewComponent.registerJsHandler(new JsCloseHandler(new JsCloseCallback() {
            @Override
            public final void onClose() {
                TkRenderPresenter.this.mWebCardRenderHost.onJsClose();
            }
        }));
        offlineViewComponent.registerJsHandler(new PayloadJsonHandler() {
            @Override
            public final void handle(WebPageInfo webPageInfo) {
                super.handle(webPageInfo);
                // Forwards the page's action type and payload to AdReporter for the current ad
                // template.
                AdReporter.getInstance().report(webPageInfo.actionType, TkRenderPresenter.this.mAdTemplate, webPageInfo.payload);
            }
        });
        offlineViewComponent.registerJsHandler(new ParamJsonHandler() {
            @Override
            public final void handle(JsParams jsParams) {
                super.handle(jsParams);
                // Opens the requested title and URL in SimpleWebViewActivity.
                SimpleWebViewActivity.launch(TkRenderPresenter.this.context, jsParams.title, jsParams.url);
            }
        });
        onBindJsHandlers(jsCallContext, viewVisibilityObserver, offlineViewComponent, viewGroup);
    }

    /**
     * Reports a template-level error with render state 4 and source 0; it is skipped when the
     * template id is not found in the config, since the version code comes from that entry.
     */
    private void reportTemplateError(String reason) {
        StyleTemplate template = this.mOfflineComponent.findStyleTemplateFromConfigById(this.mWebCardRenderHost.getTemplateId());
        if (template == null) {
            return;
        }
        TkLoggerReporter.get()
                .reportTKPerform(StringDecoder.decodeString(""),
                new TKPerformMsg(0).setRenderState(4).setErrorReason(reason).setTemplateId(this.mWebCardRenderHost.getTemplateId())
                .setVersionCode(String.valueOf(template.templateVersionCode)).toJson());
    }

    /**
     * Sends the throwable to the crash reporter and a render-state-3 message with its text; it
     * reads styleTemplate, which renderTemplate sets before any step that can throw.
     */
    private void reportRenderException(Throwable throwable) {
        CrashReporter.reportException(throwable);
        TkLoggerReporter.get()
                .reportTKPerform(StringDecoder.decodeString(""),
                new TKPerformMsg(this.styleTemplate.tkSouce).setRenderState(3).setErrorReason(throwable.getMessage())
                .setTemplateId(this.mWebCardRenderHost.getTemplateId())
                .setVersionCode(String.valueOf(this.styleTemplate.templateVersionCode)).toJson());
    }

    // Builds the offline view for the template and loads its script; true when the view was attached.
    private boolean renderTemplate(StyleTemplate template) {
        // Stored first because reportRenderStart, reportLoadFailure and reportRenderSuccess all
        // read tkSouce and the version code from styleTemplate.
        this.styleTemplate = template;
        KsLogger.e(StringDecoder.decodeString(""),
                new StringBuilder(StringDecoder.decodeString("")).append(this.mOfflineComponent.getState())
                .toString());
        // When the component reports SO_FAIL the render stops before any view work, and the caller
        // then finishes the render.
        if (this.mOfflineComponent.getState() == ITkOfflineCompo.TKState.SO_FAIL) {
            reportTemplateError(StringDecoder.decodeString(""));
            return false;
        }
        FrameLayout container = this.mWebCardRenderHost.getContainer();
        FileInputStream stream = null;
        try {
            String jsBaseDir = this.mOfflineComponent.getJsBaseDir(this.context, this.mWebCardRenderHost.getTemplateId());
            File file = new File(jsBaseDir, template.tkFileName);
            // A template file missing from the script directory is reported as a template error,
            // and no render start is reported.
            if (!FileStreamUtils.isFileExists(file)) {
                reportTemplateError(StringDecoder.decodeString(""));
                return false;
            }
            // Marks renderStarted; load success and failure reports are ignored before this point.
            reportRenderStart();
            this.initStartTime = SystemClock.elapsedRealtime();
            Context baseContext = this.context;
            Context wrappedContext = new TkContextWrapper(StringDecoder.decodeString(""))
                    .wrapContextIfNeed(baseContext);
            KsLogger.debug(StringDecoder.decodeString(""),
                    new StringBuilder(StringDecoder.decodeString("")).append(baseContext)
                    .append(StringDecoder.decodeString("")).append(baseContext.getResources())
                    .append(StringDecoder.decodeString("")).append(wrappedContext)
                    .append(StringDecoder.decodeString("")).append(wrappedContext.getResources())
                    .toString());
            OfflineViewComponent offlineView = this.mOfflineComponent.getView(wrappedContext, template.templateId, template.templateVersionCode, template.tkSouce);
            // Example: initStartTime 1000 and getView returning at 1040 give initTime 40 ms; the
            // render clock starts right after.
            this.initTime = SystemClock.elapsedRealtime() - this.initStartTime;
            this.renderStartTime = SystemClock.elapsedRealtime();
            // Handlers are registered before loadJs so calls the script makes while loading find
            // them.
            bindTkView(offlineView, container);
            stream = new FileInputStream(file);
            String script = StreamUtils.readString(stream);
            // A script that cannot be read is reported as a load failure instead of being loaded;
            // renderStarted is already true, so that report is sent.
            if (script != null) {
                offlineView.loadJs(script, new File(jsBaseDir).getAbsolutePath() + StringDecoder.decodeString(""));
                View view = offlineView.getView();
                // The script view fills the host container.
                view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                container.addView(view);
                this.mView = offlineView;
                return true;
            }
            reportLoadFailure(StringDecoder.decodeString(""));
            return false;
        } catch (Throwable throwable) {
            reportRenderException(throwable);
            return false;
        } finally {
            CloseUtils.closeQuietly(stream);
        }
    }

    /**
     * Reports a failed load only after the render started and only when no load result was
     * reported yet; it shares loadReported with reportRenderSuccess, so whichever comes first is
     * the one sent.
     */
    private void reportLoadFailure(String reason) {
        if (this.renderStarted && !this.loadReported) {
            this.loadReported = true;
            KsLogger.debug(StringDecoder.decodeString(""),
                    new StringBuilder(StringDecoder.decodeString("")).append(reason).toString());
            TkLoggerReporter.get()
                    .reportTKPerform(StringDecoder.decodeString(""),
                    new TKPerformMsg(this.styleTemplate.tkSouce).setRenderState(2).setErrorReason(reason)
                    .setTemplateId(this.mWebCardRenderHost.getTemplateId())
                    .setVersionCode(String.valueOf(this.styleTemplate.templateVersionCode)).toJson());
        }
    }

    // Loads the template file off the main thread, then renders it on the main thread.
    private void loadTemplateAsync() {
        // The timeout is posted before the IO task is submitted, so a load that takes longer than
        // 1000 ms is abandoned.
        ThreadUtils2.runOnUiThreadDelay(this.timeoutTask, 1000L);
        this.loadFuture = ThreadPools.getIoExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                TkRenderPresenter.this.loadStartTime2 = SystemClock.elapsedRealtime();
                KsLogger.debug(StringDecoder.decodeString(""),
                        new StringBuilder(StringDecoder.decodeString("")).append(TkRenderPresenter.this.mWebCardRenderHost.getTemplateId())
                        .toString());
                // Runs on the IO thread; a null result means no template could be loaded for this
                // id.
                final StyleTemplate template = TkRenderPresenter.this.mOfflineComponent.loadTkFileByTemplateId(TkRenderPresenter.this.context, TkRenderPresenter.this.mWebCardRenderHost.getTemplateId());
                String tag = StringDecoder.decodeString("");
                LogMessages.log(new StringBuilder(StringDecoder.decodeString(""))
                        .append(SystemClock.elapsedRealtime() - TkRenderPresenter.this.loadStartTime2).append(StringDecoder.decodeString("")),
                        template == null ? StringDecoder.decodeString("")
                        : new StringBuilder(StringDecoder.decodeString("")).append(template.toJson())
                        .append(TkRenderPresenter.this.timeoutTask.getClass().getSimpleName()).toString(), tag);
                // The timeout already fired and finished the render, so this result is dropped.
                if (TkRenderPresenter.this.templateReady) {
                    return;
                }
                KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // Removes the pending timeout so it cannot report a failure after the template has
                // arrived.
                ThreadUtils2.removeUiThreadCallbacks(TkRenderPresenter.this.timeoutTask);
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // No template means a template error is reported and the render finishes
                        // at once.
                        if (template == null) {
                            TkRenderPresenter.this.reportTemplateError(StringDecoder.decodeString(""));
                            KsLogger.debug(StringDecoder.decodeString(""),
                                    new StringBuilder(StringDecoder.decodeString(""))
                                    .append(Thread.currentThread().getName()).toString());
                            TkRenderPresenter.this.finishRender();
                            return;
                        }
                        // With no activity, or one that is finishing, nothing is rendered and
                        // finishRender is not called here.
                        if (TkRenderPresenter.this.activity != null && !TkRenderPresenter.this.activity.isFinishing()) {
                            boolean success = TkRenderPresenter.this.renderTemplate(template);
                            // Only a failed render finishes right away; on success the render
                            // completes when the script's download handler reports a status.
                            if (!success) {
                                TkRenderPresenter.this.finishRender();
                            }
                            KsLogger.debug(StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(success ? ""
                                    : ""));
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns early after the first call, so the host gets onRenderFinished once per render
     * whether the timeout, an error or a load failure triggers it.
     */
    private void finishRender() {
        if (this.renderFinished) {
            return;
        }
        this.renderFinished = true;
        this.mWebCardRenderHost.onRenderFinished();
    }

    /**
     * Reports render state -1 when loading begins; without a component or config entry it still
     * sends source 0 and an empty version code.
     */
    private void reportLoadStart() {
        TkOfflineComponent offlineComponent = this.mOfflineComponent;
        StyleTemplate template;
        if (offlineComponent == null) {
            template = null;
        } else {
            template = offlineComponent.findStyleTemplateFromConfigById(this.mWebCardRenderHost.getTemplateId());
        }
        TkLoggerReporter.get()
                .reportTKPerform(StringDecoder.decodeString(""),
                new TKPerformMsg(template == null ? 0 : template.tkSouce).setRenderState(-1)
                .setTemplateId(this.mWebCardRenderHost.getTemplateId())
                .setVersionCode(template == null ? "" : String.valueOf(template.templateVersionCode)).toJson());
    }

    /**
     * Sets renderStarted and reports render state 0; styleTemplate must already be set.
     */
    private void reportRenderStart() {
        this.renderStarted = true;
        KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        TkLoggerReporter.get()
                .reportTKPerform(StringDecoder.decodeString(""),
                new TKPerformMsg(this.styleTemplate.tkSouce).setRenderState(0)
                .setTemplateId(this.mWebCardRenderHost.getTemplateId())
                .setVersionCode(String.valueOf(this.styleTemplate.templateVersionCode)).toJson());
    }

    /**
     * Reports render state 1 once. Example: loadStartTime2 1000, initStartTime 1250, initTime 40
     * and renderStartTime 1290 with the script answering at 1600 give load time 250 ms, init time
     * 40 ms and render time 310 ms.
     */
    private void reportRenderSuccess() {
        if (this.renderStarted && !this.loadReported) {
            this.loadReported = true;
            KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            long renderTime = this.renderStartTime > 0L ? SystemClock.elapsedRealtime() - this.renderStartTime : 0L;
            TkLoggerReporter.get()
                    .reportTKPerform(StringDecoder.decodeString(""),
                    new TKPerformMsg(this.styleTemplate.tkSouce).setRenderState(1).setRenderTime(renderTime)
                    .setTemplateId(this.mWebCardRenderHost.getTemplateId())
                    .setLoadTime(this.initStartTime - this.loadStartTime2).setInitTime(this.initTime)
                    .setVersionCode(String.valueOf(this.styleTemplate.templateVersionCode)).toJson());
        }
    }

    /**
     * Used by the timeout to report render state 3; it is skipped when the template id has no
     * config entry.
     */
    private void reportRenderFailure() {
        StyleTemplate template = this.mOfflineComponent.findStyleTemplateFromConfigById(this.mWebCardRenderHost.getTemplateId());
        if (template == null) {
            return;
        }
        TkLoggerReporter.get()
                .reportTKPerform(StringDecoder.decodeString(""),
                new TKPerformMsg(template.tkSouce).setRenderState(3).setErrorReason(StringDecoder.decodeString(""))
                .setTemplateId(this.mWebCardRenderHost.getTemplateId())
                .setVersionCode(String.valueOf(template.templateVersionCode)).toJson());
    }

    /**
     * Override point for the page handler registered in bindTkView.
     */
    public JsPageHandler2 createPageJsHandler(JsCallContext jsCallContext) {
        return new JsPageHandler2(jsCallContext);
    }

    /**
     * Entry point for each render; it touches views, so it is called on the UI thread. It stores
     * the activity, ad and host before resetState, since every later step reads them.
     */
    public final void render(Activity activity, AdTemplate adTemplate, TkRenderHost tkRenderHost) {
        this.activity = activity;
        this.mAdTemplate = adTemplate;
        this.mWebCardRenderHost = tkRenderHost;
        resetState();
        FrameLayout container = this.mWebCardRenderHost.getContainer();
        if (container != null) {
            container.removeAllViews();
        }
        // With the offline feature disabled the render finishes right away, with no load report.
        if (!SdkConfig2.isTkOfflineEnable()) {
            finishRender();
            return;
        }
        this.mOfflineComponent = ComponentManager.get(TkOfflineComponent.class);
        // The load start is reported even when no component is found, so each enabled render
        // starts with a state -1 message.
        reportLoadStart();
        KsLogger.debug(StringDecoder.decodeString(""),
                new StringBuilder(StringDecoder.decodeString("")).append(this.mOfflineComponent).toString());
        if (this.mOfflineComponent != null) {
            loadTemplateAsync();
            return;
        }
        // No offline component: the render finishes and a state 4 message without a version code
        // is reported.
        finishRender();
        TkLoggerReporter.get()
                .reportTKPerform(StringDecoder.decodeString(""),
                new TKPerformMsg(0).setRenderState(4).setErrorReason(StringDecoder.decodeString(""))
                .setTemplateId(this.mWebCardRenderHost.getTemplateId()).toJson());
    }

    /**
     * Empty by default; a subclass registers extra handlers here after all the built-in ones,
     * using the same call context and root view.
     */
    public void onBindJsHandlers(JsCallContext jsCallContext, ViewVisibilityObserver viewVisibilityObserver, OfflineViewComponent offlineViewComponent, ViewGroup viewGroup) {
    }

    /**
     * Cancels the IO load and the pending timeout first so neither can render or report after
     * release, then unregisters the download listener and destroys the view and any dialog; fields
     * are not cleared, so a later render starts with these objects still set.
     */
    public final void release() {
        Future<?> future = this.loadFuture;
        if (future != null) {
            future.cancel(true);
        }
        ThreadUtils2.removeUiThreadCallbacks(this.timeoutTask);
        if (this.tkDownloadListener != null) {
            DownloadTemplateManager.getInstance().unregister(this.tkDownloadListener);
        }
        OfflineViewComponent offlineViewComponent = this.mView;
        if (offlineViewComponent != null) {
            offlineViewComponent.destroy();
        }
        BaseDialog baseDialog = this.mWebCardDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }
}
