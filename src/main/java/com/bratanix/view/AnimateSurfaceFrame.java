/*
 * Shows an animated background behind a login screen, picked from a theme config's builder.
 * applyConfig hides the frame when the config is null or both the video path and the GIF path are
 * empty. Otherwise it adds one full-size child: a video view when a video path is set, or else a
 * WebView that renders HTML built around the GIF URL. release tears down whichever child exists
 * and clears its field, so a repeated release does nothing.
 */
package com.bratanix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.g.bratanix.cta.ELoginThemeConfig;

import app.text.StringDecoder;
import app.util.LogMessages;

@Deprecated
public class AnimateSurfaceFrame extends FrameLayout {

    public WebView webView;
    public AuthVideoView videoView;

    public AnimateSurfaceFrame(Context context) {
        super(context);
    }

    public AnimateSurfaceFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimateSurfaceFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Errors thrown by either teardown are caught and printed, so callers can invoke release
     * during their own cleanup without guarding it.
     */
    public void release() {
        try {
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void applyConfig(ELoginThemeConfig config) {
        if (config == null || (
                TextUtils.isEmpty(config.getBuilder().getAuthGifBGUriPath())
                        &&  TextUtils.isEmpty(config.getBuilder().getAuthVideoBGPath())
        )) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Video takes precedence: when both paths are set, only the video view is created and the
        // GIF path is ignored.
        if (!TextUtils.isEmpty(config.getBuilder().getAuthVideoBGPath())) {
            videoView = new AuthVideoView(getContext());
            videoView.applyConfig(config);
            // MATCH_PARENT in both directions makes the child cover the whole frame, so the
            // animation fills whatever size the frame is given.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(videoView, params);
        } else if (!TextUtils.isEmpty(config.getBuilder().getAuthGifBGUriPath())) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webView = new WebView(getContext());
            addView(webView, params);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = webView.getSettings();
            settings.setSavePassword(false);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(false);
            webView.setWebViewClient(new WebViewClient());
            // A colour of 0 is fully transparent in ARGB, so areas the HTML leaves empty show what
            // lies behind the frame rather than a white page.
            webView.setBackgroundColor(0);
            String url = config.getBuilder().getAuthGifBGUriPath();
            String htmlData = LogMessages.buildHtml("", new StringBuilder(), url, "");
            // The GIF URL is also passed as the base URL, so relative references inside the
            // generated HTML resolve against that location.
            webView.loadDataWithBaseURL(url, htmlData, StringDecoder.decodeString(""), StringDecoder.decodeString(""), null);
        }
    }

}
