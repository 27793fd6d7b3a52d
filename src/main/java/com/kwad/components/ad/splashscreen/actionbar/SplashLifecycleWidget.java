/*
 * Narrows the parent widget's visibility check for splash views, built with a fixed value of 70
 * for the parent. When the SDK's API version matches a set version, the view counts as showable
 * only if the app lifecycle is active and the parent's check also passes; otherwise the parent's
 * result is used as it is.
 */
package com.kwad.components.ad.splashscreen.actionbar;

import android.view.View;

import androidx.annotation.NonNull;

import app.text.StringDecoder;

import com.kwad.components.core.widget.kwai.VisibilityGuardWidget;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.lifecycle.AppLifecycle;
import com.kwad.sdk.utils.VersionUtils;

public final class SplashLifecycleWidget extends VisibilityGuardWidget {
    public SplashLifecycleWidget(@NonNull View view, int adResponseEnvelopeHandler) {
            super(view, 70);
        }

    @Override
    public final boolean isShowable() {
            if (VersionUtils.isVersionMatched(KsAdSDKImpl.get().getApiVersion(), StringDecoder.decodeString(""))) {
                // prepare runs before isActive is read, on every check.
                AppLifecycle.prepare();
                return AppLifecycle.isActive() && super.isShowable();
            } else {
                return super.isShowable();
            }
        }
}
