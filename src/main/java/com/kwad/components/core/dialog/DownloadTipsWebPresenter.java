/*
 * Runs a web-based download tip card inside an AdAlertDialog. onCreate finds the web view. onBind
 * takes the dialog, params, template, root view and visibility helper from cardParams, then builds
 * a WebBridge, registers JavaScript handlers on a new JsBridge and loads the URL held in
 * params.tag. A 1.5 second timeout closes the card and shows a message unless the page reports
 * status 1 first. The page can move the view, mark the close as user-driven or say it has
 * finished. closeCard hides the view, reports a close when flagged and dismisses the dialog with
 * that flag.
 */
package com.kwad.components.core.dialog;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.components.core.download.ViewVisibilityObserver;
import com.kwad.components.core.webview.JsBridge;
import com.kwad.components.core.webview.KsAdWebView;
import com.kwad.components.core.webview.jshandler.JsAdHandler;
import com.kwad.components.core.webview.jshandler.JsCardCloseHandler;
import com.kwad.components.core.webview.jshandler.JsCloseHandler;
import com.kwad.components.core.webview.jshandler.JsCommonHandler;
import com.kwad.components.core.webview.jshandler.JsDownloadHandler;
import com.kwad.components.core.webview.jshandler.JsInfoHandler;
import com.kwad.components.core.webview.jshandler.JsLayoutHandler;
import com.kwad.components.core.webview.jshandler.JsLogHandler;
import com.kwad.components.core.webview.jshandler.JsPageFinishedHandler;
import com.kwad.components.core.webview.jshandler.JsPageHandler2;
import com.kwad.components.core.webview.jshandler.JsStateHandler;
import com.kwad.sdk.R;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.WebBridge;
import com.kwad.sdk.core.webview.bridge.callback.JsBridgeCallback;
import com.kwad.sdk.core.webview.bridge.handler.JsBridgeEvent;
import com.kwad.sdk.utils.MessageUtils;
import com.kwad.sdk.utils.ToastUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class DownloadTipsWebPresenter extends ByteCipher implements View.OnClickListener {
    /**
     * Created in registerHandlers; closeCard notifies it just before and just after hiding the web
     * view.
     */
    public JsCardCloseHandler cardHandler;
    @Nullable
    public AdAlertDialog dialog;
    public JsBridge jsBridge;
    public ViewVisibilityObserver helper;
    public AdTemplate template;
    public AdAlertDialog.DialogParams params;
    public KsAdWebView webView;
    public WebBridge webBridge;
    /**
     * Set by closeListener; closeCard uses it to decide whether to report a close and passes it to
     * dismissWithResult.
     */
    public boolean closed = false;
    /**
     * Built lazily once, so the instance posted in showCard is the same one removeTimeout takes
     * off the web view.
     */
    public Runnable timeoutTask;

    // Marks the card as closed by the user.
    public JsBridgeCallback closeListener = new JsBridgeCallback() {
        @Override
        public final void onCallback(JsBridgeEvent event) {
            KsLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + DownloadTipsWebPresenter.this.closed);
            DownloadTipsWebPresenter.this.closed = true;
        }
    };
    /**
     * Moves the web view vertically by top plus offset; for example top 100 and offset -20
     * translate it down 80 pixels.
     */
    public JsLayoutHandler.Listener translationListener = new JsLayoutHandler.Listener() {
        @Override
        public final void onLayoutChanged(JsLayoutHandler.LayoutData layoutData) {
            KsLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + layoutData);
            DownloadTipsWebPresenter.this.webView.setTranslationY(layoutData.top + layoutData.offset);
        }
    };
    /**
     * A page-finished signal closes the card and dismisses the dialog.
     */
    public JsPageFinishedHandler.Listener pageFinishedListener = new JsPageFinishedHandler.Listener() {
        @Override
        public final void onPageFinished(JsPageFinishedHandler.PageData pageData) {
            KsLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            DownloadTipsWebPresenter.this.closeCard();
        }
    };
    public JsStateHandler.Listener resultListener = new JsStateHandler.Listener() {
        @Override
        public final void onResult(JsStateHandler.JsHandlerParams jsHandlerParams) {
            KsLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + jsHandlerParams);
            // Status 1 cancels the timeout, so the card stays up; any other status closes the card
            // and shows the same message as the timeout.
            if (jsHandlerParams.status == 1) {
                DownloadTipsWebPresenter.this.removeTimeout();
                return;
            }
            DownloadTipsWebPresenter.this.closeCard();
            if (DownloadTipsWebPresenter.this.getContext() != null) {
                ToastUtils.show(DownloadTipsWebPresenter.this.getContext(), MessageUtils.getMessage(DownloadTipsWebPresenter.this.getContext()));
            }
        }
    };

    @Override
    public final void onBind() {
        super.onBind();
        this.dialog = this.cardParams.dialog;
        this.params = this.cardParams.dialogParams;
        this.template = this.cardParams.template;
        // Tapping the root view reports a close and dismisses the dialog.
        this.cardParams.rootView.setOnClickListener(this);
        this.helper = this.cardParams.helper;
        // initBridge must come first, because registerHandlers, run from showCard, passes
        // webBridge to most handlers.
        initBridge();
        showCard();
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        releaseCard();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The web view is looked up here, and onBind relies on it being set before it runs.
        this.webView = (KsAdWebView) findViewById(R.id.ksad_download_tips_web_card_webView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the posted timeout so it cannot close the card after destruction.
        removeTimeout();
    }

    @Override
    public final void onClick(View view) {
        ReportHelper.reportClose(this.template);
        AdAlertDialog adAlertDialog = this.dialog;
        if (adAlertDialog != null) {
            // Uses the plain dismiss, so the dialog's cancelled flag is not updated by this path.
            adAlertDialog.dismiss();
        }
    }

    private void initBridge() {
        this.webBridge = new WebBridge();
        this.webBridge.setTemplate(this.cardParams.template);
        WebBridge bridge = this.webBridge;
        // The card's root view serves as both container and root view of the bridge.
        bridge.container = this.cardParams.rootView;
        bridge.rootView = this.cardParams.rootView;
        bridge.webView = this.webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initWebView() {
        KsLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Any earlier JsBridge is released first, so a second bind does not leave the old bridge
        // active.
        releaseWebBridge();
        this.jsBridge = new JsBridge(this.webView);
        registerHandlers(this.jsBridge);
        // Exposes the bridge to page scripts under the name returned by StringDecoder.
        this.webView.addJavascriptInterface(this.jsBridge, StringDecoder.decode(""));
    }

    private void registerHandlers(JsBridge bridge) {
        bridge.addHandler(new JsAdHandler(this.webBridge, this.helper, this.closeListener));
        bridge.addHandler(new JsCloseHandler(this.webBridge, this.helper, this.closeListener, 1));
        bridge.addHandler(new JsInfoHandler(this.webBridge));
        bridge.addHandler(new JsCommonHandler(this.webBridge));
        bridge.addHandler(new JsPageHandler2(this.webBridge));
        bridge.addHandler(new JsLayoutHandler(this.webBridge, this.translationListener));
        // The state handler gets params.tag, the same string showCard loads as the page URL.
        bridge.addHandler(new JsStateHandler(this.resultListener, this.params.tag));
        JsCardCloseHandler handler = new JsCardCloseHandler();
        this.cardHandler = handler;
        bridge.addHandler(handler);
        bridge.addHandler(new JsDownloadHandler(this.webBridge, this.helper));
        bridge.addHandler(new JsPageFinishedHandler(this.pageFinishedListener));
        bridge.addHandler(new JsLogHandler(this.webBridge));
    }

    private void showCard() {
        initWebView();
        this.webView.loadUrl(this.params.tag);
        // The page has 1500 ms to report status 1 through JsStateHandler before the timeout closes
        // the card.
        this.webView.postDelayed(getTimeoutTask(), 1500L);
        // A zero color plus zero background alpha keeps the web view transparent over the dialog.
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        this.webView.setVisibility(View.VISIBLE);
    }

    private void closeCard() {
        String tag = StringDecoder.decode("");
        LogMessages.appendAndLog(new StringBuilder(StringDecoder.decode("")), this.closed, tag);
        // Returns unless the view is VISIBLE (0), so a second close trigger, or one after
        // releaseCard sets GONE, leaves the dialog alone.
        if (this.webView.getVisibility() != 0) {
            return;
        }
        JsCardCloseHandler handler = this.cardHandler;
        if (handler != null) {
            // The handler is told before and after the view is hidden, in that order.
            handler.onBeforeHide();
        }
        this.webView.setVisibility(View.INVISIBLE);
        JsCardCloseHandler hideHandler = this.cardHandler;
        if (hideHandler != null) {
            hideHandler.onAfterHide();
        }
        if (this.closed) {
            ReportHelper.reportClose(this.template);
        }
        AdAlertDialog adAlertDialog = this.dialog;
        // Dismisses only a dialog that is still showing.
        if (adAlertDialog != null && adAlertDialog.isShowing()) {
            this.dialog.dismissWithResult(this.closed);
        }
    }

    private void removeTimeout() {
        Runnable runnable = this.timeoutTask;
        if (runnable != null) {
            this.webView.removeCallbacks(runnable);
        }
    }

    // Closes the card and shows a toast when the page has not answered in time.
    private Runnable getTimeoutTask() {
        if (this.timeoutTask == null) {
            this.timeoutTask = new Runnable() {
                @Override
                public final void run() {
                    DownloadTipsWebPresenter.this.closeCard();
                    if (DownloadTipsWebPresenter.this.getContext() != null) {
                        ToastUtils.show(DownloadTipsWebPresenter.this.getContext(), MessageUtils.getMessage(DownloadTipsWebPresenter.this.getContext()));
                    }
                }
            };
        }
        return this.timeoutTask;
    }

    private void releaseWebBridge() {
        JsBridge bridge = this.jsBridge;
        if (bridge != null) {
            bridge.release();
            this.jsBridge = null;
        }
    }

    private void releaseCard() {
        // GONE makes any later closeCard call return early.
        this.webView.setVisibility(View.GONE);
        this.webView.release();
        releaseWebBridge();
    }
}
