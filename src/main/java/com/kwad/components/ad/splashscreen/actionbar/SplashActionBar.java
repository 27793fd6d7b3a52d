/*
 * Shows a native action bar for a splash ad in place of a web view. showActionBar finds the bar's
 * root once, either by inflating the view stub or by looking it up under actionBarRoot, wires its
 * views through initActionBar, then shows the bar and hides the web view. bindAdTemplate stores
 * the template and its ad info, and registers a text updater with the visibility observer; the
 * updater's text changes reach the bar's label through dispatchText, and hideActionBar unregisters
 * it. Call bindAdTemplate before the first showActionBar, because initActionBar reads adTemplate
 * and adInfo only when it wires the bar.
 */
package com.kwad.components.ad.splashscreen.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.StringDecoder;

import com.kwad.components.ad.splashscreen.SplashActionBarBuilder;
import com.kwad.components.ad.splashscreen.SplashActionBarListener;
import com.kwad.components.core.download.ViewVisibilityObserver;
import com.kwad.components.core.webview.KsAdWebView;
import com.kwad.sdk.R;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.widget.ActionBarClickListener;
import com.kwad.sdk.widget.ViewClickMonitor;

public final class SplashActionBar implements ActionBarClickListener {

    @NonNull
    public ViewGroup actionBarRoot;

    public TextView actionBarText;

    public View actionBarView;

    /**
     * Null until showActionBar first finds a root, so a non-null value means the bar is already
     * wired and initActionBar does not run again.
     */
    public ViewGroup nativeActionBarRoot;

    /**
     * Set from the constructor's packageKeepEnable argument; when it is false, touch-ups are
     * dropped and only full clicks reach the listener.
     */
    public boolean enableClickCallback;

    @Nullable
    public AdTemplate adTemplate;

    @Nullable
    public AdInfo adInfo;

    @Nullable
    public SplashActionBarListener listener;

    public ViewClickMonitor clickMonitor;

    public ViewVisibilityObserver visibilityObserver;

    /**
     * Created on the first bindAdTemplate and reused after that; this same object is registered
     * with and unregistered from visibilityObserver.
     */
    public SplashActionBarTextUpdater textUpdater;

    public ViewStub actionBarStub;

    public KsAdWebView webView;

    public SplashActionBar(@NonNull ViewGroup actionBarRoot, ViewStub actionBarStub, KsAdWebView webView, boolean packageKeepEnable, ViewVisibilityObserver visibilityObserver) {
        this.actionBarRoot = actionBarRoot;
        this.actionBarStub = actionBarStub;
        this.webView = webView;
        this.visibilityObserver = visibilityObserver;
        this.enableClickCallback = packageKeepEnable;
    }

    /**
     * A null root returns early, so showActionBar tries again on its next call. The bar view must
     * exist under this root, because the click monitor is built on actionBarView without a null
     * check. The first label comes from a builder made from the template and ad info bound at this
     * moment.
     */
    private void initActionBar(ViewGroup actionBarRoot) {
        if (actionBarRoot == null) {
            return;
        }
        actionBarView = actionBarRoot.findViewById(R.id.ksad_splash_actionbar_native);

        actionBarText = actionBarRoot.findViewById(R.id.ksad_splash_actionbar_text);

        clickMonitor = new ViewClickMonitor(actionBarView.getContext(), actionBarView, this);

        actionBarView.getContext();
        applyActionBarInfo(
                SplashActionBarBuilder.create(
                        adTemplate, adInfo, visibilityObserver, 4));
    }

    private void applyActionBarInfo(SplashActionBarBuilder builder) {
        if (builder == null) {
            return;
        }
        setActionBarText(builder.getActionText());
    }

    /**
     * Skips the update while the label view is not yet wired or the text is null, so text that
     * arrives before showActionBar is dropped instead of failing.
     */
    private void setActionBarText(String text) {
        if (actionBarText != null && text != null) {
            actionBarText.setText(text);
        }
    }

    private void notifyClick(boolean clicked, boolean isActionBar) {
        if (listener != null) {
            listener.onActionBarClick(clicked, isActionBar);
        }
    }

    /**
     * Does nothing without a web view. On the first call the root comes from inflating the stub
     * while it still has a parent, since a stub leaves its parent once inflated; otherwise it
     * comes from a lookup under actionBarRoot.
     */
    public final void showActionBar() {
        KsLogger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + actionBarStub + StringDecoder.decodeString("") + webView);
        if (webView == null) {
            return;
        }

        if (nativeActionBarRoot == null) {
            if (actionBarStub != null && actionBarStub.getParent() != null) {
                nativeActionBarRoot = (ViewGroup) actionBarStub.inflate();
            } else {
                nativeActionBarRoot = actionBarRoot.findViewById(R.id.ksad_splash_actionbar_native_root);
            }

            initActionBar(nativeActionBarRoot);
        }

        if (nativeActionBarRoot != null) {
            nativeActionBarRoot.setVisibility(View.VISIBLE);
            // The web view is hidden only after a native root was found, so a failed lookup leaves
            // the web content visible.
            webView.setVisibility(View.GONE);
        }
    }

    public final void setListener(@Nullable SplashActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * Static bridge that lets the anonymous updater in bindAdTemplate reach the private
     * setActionBarText.
     */
    public static void dispatchText(SplashActionBar actionBar, String text) {
        actionBar.setActionBarText(text);
    }

    /**
     * The updater is built with the stub's context, so actionBarStub must be non-null on the first
     * call. adInfo changes only for a non-null template, so passing null keeps the old ad info.
     * register is called on every bind, not just the first.
     */
    public final void bindAdTemplate(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        if (textUpdater == null) {
            textUpdater = new SplashActionBarTextUpdater(actionBarStub.getContext(), this.adTemplate) {
                @Override
                public final void onTextChanged(String text) {
                    dispatchText(SplashActionBar.this, text);
                }
            };
        } else {
            textUpdater.setAdTemplate(adTemplate);
        }

        if (adTemplate != null) {
            adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        }

        if (visibilityObserver != null && textUpdater != null) {
            visibilityObserver.register(textUpdater);
        }
    }

    /**
     * Only stops text updates; the native bar and the web view keep their current visibility.
     */
    public final void hideActionBar() {
        if (visibilityObserver != null && textUpdater != null) {
            visibilityObserver.unregister(textUpdater);
        }
    }

    @Override
    public final void onViewClicked(View view) {

        // true marks a completed click; the second flag tells the listener whether the reported
        // view equals actionBarView.
        boolean isActionBar = view.equals(actionBarView);
        notifyClick(true, isActionBar);
    }

    @Override
    public final void onViewTouchUp(View view) {
        if (!enableClickCallback) {
            return;
        }
        boolean isActionBar = view.equals(actionBarView);

        // Touch-ups pass false as the first flag, which tells them apart from the full clicks
        // reported in onViewClicked.
        notifyClick( false, isActionBar);
    }
}
