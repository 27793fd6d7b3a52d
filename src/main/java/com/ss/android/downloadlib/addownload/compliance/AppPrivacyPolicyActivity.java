/*
 * Shows an app's privacy policy in a WebView for the download id passed in the launch intent.
 * loadData finds the model in AdModelCache and takes its privacy URL, falling back to a value from
 * the SDK's extra JSON. If no model is found, the activity finishes. initViews configures the
 * WebView and installs a client that lets the WebView follow only two URL schemes. It then removes
 * three named JavaScript interfaces and loads the URL. The back button and the system back key
 * both send a compliance event tagged with adId.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.R;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;
import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import app.text.StringDecoder;

public class AppPrivacyPolicyActivity extends Activity {

    public WebView webView;
    public ImageView backButton;
    public long adId;
    public long downloadId;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_privacy_policy);
        // initViews runs only after loadData has set url and adId.
        if (loadData()) {
            initViews();
        } else {
            AppInstaller.finishActivitySafely(this);
        }

    }

    /**
     * Passes the download id as a long extra on an explicit intent; the caller's activity starts
     * this page.
     */
    public static void launch(Activity activity, long downloadId) {
        Intent intent = new Intent(activity, AppPrivacyPolicyActivity.class);
        intent.putExtra(StringDecoder.decodeString(""), downloadId);
        activity.startActivity(intent);
    }

    private boolean loadData() {
        downloadId = getIntent().getLongExtra(StringDecoder.decodeString(""), 0);
        AdDownloadModel2 info = AdModelCache.getInstance().getModel(downloadId);
        if (info == null) {
            return false;
        }
        adId = info.adId;
        if (!TextUtils.isEmpty(info.appPrivacyUrl)) {
            url = info.appPrivacyUrl;
        } else {
            // optString returns the second argument when the key is absent, so url is always set
            // to some string.
            url = DownloadSdkHolder.getExtraJson().optString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        return true;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_privacy_back);
        webView = findViewById(R.id.privacy_webview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
                finish();
            }
        });

        // Settings: JavaScript and DOM storage are on, file access and password saving are off.
        // Pinch zoom works but the on-screen zoom buttons are hidden.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(16);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Together with the wide viewport, the page is laid out at its own width and zoomed out to
        // fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        webView.setWebViewClient(new WebViewClient() {
            // Returns true, meaning the WebView will not navigate, for any scheme other than the
            // two decoded ones. Nothing else is done with such links.
            private boolean shouldInterceptUri(Uri uri) {
                String scheme = uri.getScheme();
                return !StringDecoder.decodeString("").equals(scheme)
                        && !StringDecoder.decodeString("").equals(scheme);
            }

            // Both overloads go through the same check, so older and newer WebView callback paths
            // treat links alike.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldInterceptUri(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldInterceptUri(Uri.parse(url));
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Below API 26 the platform's default handling is used instead of the cleanup
                // below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return super.onRenderProcessGone(view, detail);
                }
                if (!detail.didCrash()) {
                    Logger2.debugDefault(StringDecoder.decodeString(""));
                } else {
                    Logger2.debugDefault(StringDecoder.decodeString(""));
                }
                // The dead WebView is detached from its parent and destroyed. Returning true tells
                // the system the app handled the loss, so the app process is not killed.
                if (view != null) {
                    ViewGroup parent = ((ViewGroup) view.getParent());
                    parent.removeView(view);
                    view.destroy();
                }
                return true;
            }
        });
        // Runs after the client is set and before loading, so the page is never loaded with those
        // interfaces present.
        removeJavascriptInterfaces(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loads the URL chosen in loadData, either the model's own or the fallback.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The event is sent before super, which finishes the activity.
        ComplianceEventSender.sendEventWithRefer(StringDecoder.decodeString(""), adId);
        super.onBackPressed();
    }

    /**
     * Removes three interfaces by name. Any Throwable is swallowed so that a failure here cannot
     * stop the page from loading.
     */
    private void removeJavascriptInterfaces(WebView webView) {
        try {
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
        } catch (Throwable tr) {
            // ignore
        }
    }
}
