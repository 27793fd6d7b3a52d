/*
 * Drives one ad web page's load lifecycle from a ClientConfigBuilder set before loading. setConfig
 * also sets the inherited intercept switch from the config's keepAlive flag. Page start, finish
 * and error events mark HybridLoadReporter timestamps under resourceKey and notify the config's
 * PageListener. When the config is marked reported, finish and error events go to AdReportManager,
 * and the first finish also records load duration. URL overrides send some schemes to an Intent
 * activity and, when downloads are enabled, try other URLs as deep links through IntentLauncher.
 */
package com.kwad.components.core.webview.kwai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.kwad.components.core.webview.KsAdWebView;
import com.kwad.components.offline.storage.HybridLoadReporter;
import com.kwad.sdk.core.download.intent.IntentLauncher;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.response.model.AdTemplate;

import app.text.StringDecoder;

public final class WebPageClient extends ResourceInterceptClient {

    /**
     * Null until setConfig; every callback checks it before use, except shouldOverrideUrlLoading's
     * first branch, which checks it only before starting the activity.
     */
    public WebPageClient.ClientConfigBuilder config;
    /**
     * Ensures the finish report is sent at most once per client, even when onPageFinished fires
     * again for redirects or reloads.
     */
    public boolean reported;
    /**
     * Caller-set load start in milliseconds; zero or negative means no duration is recorded, and
     * it becomes -1 after first use.
     */
    public long startTime;

    public final WebPageClient.ClientConfigBuilder getConfig() {
        return config;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The config must be non-null because its keepAlive flag is read right away to set resource
     * interception.
     */
    public final void setConfig(WebPageClient.ClientConfigBuilder clientConfig) {
        this.config = clientConfig;
        setInterceptEnabled(config.isKeepAlive());
    }

    public final void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Timestamp recorded before the report checks, so it is marked even when reporting is off.
        HybridLoadReporter.markTimestamp(resourceKey, StringDecoder.decode(""));
        if (config != null && config.isReported()) {
            if (!reported) {
                reported = true;
                // Only a positive start time yields a duration; resetting to -1 afterwards stops a
                // stale start from being reused.
                if (startTime > 0) {
                    if (config.getReportData() == null) {
                        // Creates report data on demand so the duration has somewhere to go.
                        config.setReportData(new ReportAction.ClientParams());
                    }
                    // Example: startTime 1000 and finish at 3500 give loadDuration 2500 ms.
                    config.getReportData().loadDuration = (System.currentTimeMillis() - startTime);
                    startTime = -1;
                }
                // Sent even when no duration was recorded, with whatever report data the config
                // holds, possibly null.
                AdReportManager.reportWebLoadFinish(config.getAdTemplate(), config.getReportData());
            }
        }
        // The listener is notified on every finish, unlike the once-only report above.
        if (config != null && config.getClientListener() != null) {
            config.getClientListener().onPageFinish();
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        HybridLoadReporter.markTimestamp(resourceKey, StringDecoder.decode(""));
        if (config != null && config.getClientListener() != null) {
            config.getClientListener().onPageStart();
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        String tag = StringDecoder.decode("");
        // Logs the error code before the listener and reporting steps.
        app.util.LogMessages.logIntAndReport(new StringBuilder(StringDecoder.decode("")), errorCode, tag);
        if (config != null && config.getClientListener() != null) {
            config.getClientListener().onPageError(errorCode, description);
        }
        // Sent whether or not the config exists; only the AdReportManager error report depends on
        // the reported flag.
        HybridLoadReporter.reportFailure(failingUrl, description);
        // Unlike the finish report, this is not limited to once, so each error callback reports
        // again.
        if (config != null && config.isReported()) {
            AdReportManager.reportWebLoadError(config.getAdTemplate(), config.getReportData());
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        boolean dead = false;
        // didCrash is API 26 and above; a crashed renderer returns true, and any other case defers
        // to WebViewClient's default result.
        if (Build.VERSION.SDK_INT >= 26 && renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash()) {
            dead = true;
        }
        return dead || super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        KsLogger.logInfo(StringDecoder.decode(""),
                new StringBuilder(StringDecoder.decode("")).append(url).toString());
        // Marks a timestamp for every override request before the URL is examined.
        HybridLoadReporter.markTimestamp(resourceKey, StringDecoder.decode(""));
        try {
            // URLs starting with either of the first two prefixes fall through to the default
            // WebView handling at the end.
            if (!url.startsWith(StringDecoder.decode(""))) {
                if (!url.startsWith(StringDecoder.decode(""))) {
                    // URLs with the third or fourth prefix go to an Intent activity and are always
                    // consumed, even if no activity is started because config is null.
                    if (url.startsWith(StringDecoder.decode(""))
                            || url.startsWith(StringDecoder.decode(""))) {
                        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                        if (config != null) {
                            config.getContext().startActivity(intent);
                        }
                        return true;
                    } else if (config != null && config.isDownloadEnabled()) {
                        int launchIntentUri = IntentLauncher.launchIntentUri(config.getContext(), url);
                        // Result 1 counts as success; any other value calls onFailed, and only -1
                        // also sends a deep-link failure report. For example, 0 notifies the
                        // listener but reports nothing.
                        if (launchIntentUri == 1) {
                            if (config.getLoadListener() != null) {
                                config.getLoadListener().onSuccess();
                            }
                            AdReportManager.reportDeepLinkSuccess(config.getAdTemplate(), 2);
                        } else {
                            if (config.getLoadListener() != null) {
                                config.getLoadListener().onFailed();
                            }
                            if (launchIntentUri == -1) {
                                AdReportManager.reportDeepLinkFailed(config.getAdTemplate(), 2);
                            }
                        }
                    }
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, url);
        } catch (Exception e) {
            KsLogger.logException(e);
            return true;
        }
    }

    /**
     * Holds the per-page settings and listeners that WebPageClient reads on each callback. Setters
     * return the builder for chaining, and the instance itself is passed to setConfig rather than
     * built into another object.
     */
    public static final class ClientConfigBuilder {

        /**
         * Used to start Intents and deep links; set only through the constructor.
         */
        public final Context context;
        public AdTemplate adTemplate;
        public KsAdWebView.ActionListener actionListener;
        public KsAdWebView.DeepLinkListener loadListener;
        public KsAdWebView.PageListener clientListener;
        /**
         * May start null; onPageFinished creates it when a load duration needs storing.
         */
        public ReportAction.ClientParams reportData;
        /**
         * When true, URLs that match no scheme prefix are tried through IntentLauncher.
         */
        public boolean downloadEnabled = true;
        public boolean interceptable = true;
        /**
         * Read by setConfig to switch the inherited resource interception on or off.
         */
        public boolean keepAlive = true;
        /**
         * Gates all AdReportManager finish and error reports; false by default.
         */
        public boolean reported;

        public ClientConfigBuilder(Context context) {
            this.context = context;
        }

        public final ClientConfigBuilder setAdTemplate(AdTemplate adTemplate) {
            this.adTemplate = adTemplate;
            return this;
        }

        public final ClientConfigBuilder setActionListener(KsAdWebView.ActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public final ClientConfigBuilder setLoadListener(KsAdWebView.DeepLinkListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public final ClientConfigBuilder setClientListener(KsAdWebView.PageListener clientListener) {
            this.clientListener = clientListener;
            return this;
        }

        public final ClientConfigBuilder setReportData(ReportAction.ClientParams reportData) {
            this.reportData = reportData;
            return this;
        }

        public final ClientConfigBuilder setDownloadEnabled(boolean downloadEnabled) {
            this.downloadEnabled = downloadEnabled;
            return this;
        }

        public final ClientConfigBuilder setInterceptable(boolean interceptable) {
            this.interceptable = interceptable;
            return this;
        }

        public final AdTemplate getAdTemplate() {
            return adTemplate;
        }

        public final Context getContext() {
            return context;
        }

        public final KsAdWebView.PageListener getClientListener() {
            return clientListener;
        }

        /**
         * Sets the reported flag to true, which turns on the load finish and error reports.
         */
        public final ClientConfigBuilder markReported(boolean reported) {
            this.reported = true;
            return this;
        }

        public final KsAdWebView.DeepLinkListener getLoadListener() {
            return loadListener;
        }

        public final ReportAction.ClientParams getReportData() {
            return reportData;
        }

        public final boolean isDownloadEnabled() {
            return downloadEnabled;
        }

        public final boolean isKeepAlive() {
            return keepAlive;
        }

        public final boolean isInterceptable() {
            return interceptable;
        }

        public final KsAdWebView.ActionListener getActionListener() {
            return actionListener;
        }

        public final boolean isReported() {
            return reported;
        }
    }
}
