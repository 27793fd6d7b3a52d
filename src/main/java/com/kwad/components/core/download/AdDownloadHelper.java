/*
 * Opens an ad's deeplink and builds jump URLs that carry the app ID and a back URL. handleAction
 * launches the deeplink with the action's context and template. On result 1 it reports the action
 * and schedules a delayed report, which is sent only if the app is in the background when the
 * delay ends; on -1 it reports a failure. The static pending flag allows one scheduled report at a
 * time. getJumpUrl takes the scene's back URL and passes it to buildUrl, which adds query
 * parameters when that URL is non-empty.
 */
package com.kwad.components.core.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.download.intent.IntentLauncher;
import com.kwad.sdk.core.lifecycle.AppLifecycle;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.PackageUtils;
import com.kwad.sdk.utils.ThreadUtils2;

import app.text.StringDecoder;

public final class AdDownloadHelper extends IntentLauncher {
    /**
     * True from scheduling until the delayed task starts, or only briefly when the configured
     * delay is zero.
     */
    public static boolean pending;

    /**
     * Returns the launcher's result (1 success, -1 failure, anything else unreported), or 0 when
     * the template or context is null.
     */
    public static int handleAction(AdAction.ActionParams actionParams, int i) {
        Context context = actionParams.getContext();
        AdTemplate template = actionParams.getTemplate();
        if (template != null && context != null) {
            int launchIntentUri = IntentLauncher.launchIntentUri(context, AdInfoHelper.getDeeplinkUrl(AdTemplateHelper.getAdInfo(template)));
            if (launchIntentUri == 1) {
                ReportHelper.reportAction(template, 1, actionParams.getScene());
                scheduleReport(template, 1);
            } else if (launchIntentUri == -1) {
                ReportHelper.reportFailure(template, 1);
            }
            return launchIntentUri;
        }
        return 0;
    }

    public static String getJumpUrl(Context context, AdInfo adInfo, SceneImpl sceneImpl) {
        String str = "";
        if (sceneImpl == null) {
            return str;
        }
        boolean isPackageInstalled = PackageUtils.isPackageInstalled(context, StringDecoder.decode(""));
        // i starts at 0 and becomes 3 only when the first package is absent and the second is
        // present; buildUrl treats both values alike.
        int i = 0;
        if (!isPackageInstalled && PackageUtils.isPackageInstalled(context, StringDecoder.decode(""))) {
            i = 3;
        }
        String backUrl = sceneImpl.getBackUrl();
        String deeplinkUrl = AdInfoHelper.getDeeplinkUrl(adInfo);
        // With no back URL str stays empty, and buildUrl then returns the deeplink unchanged.
        if (!TextUtils.isEmpty(backUrl)) {
            str = backUrl;
        }
        return buildUrl(deeplinkUrl, i, str);
    }

    public static String buildUrl(String url, int i, String backUrl) {
        if (TextUtils.isEmpty(backUrl)) {
            return url;
        }
        // Only i of 0 or 3 gets the parameters; getJumpUrl passes nothing else.
        return (i == 0 || i == 3) ? appendAppParams(url, backUrl) : url;
    }

    public static String appendAppParams(String url, String backUrl) {
        // Appends the SDK app ID and the back URL as two query parameters on the parsed URL; an
        // empty back URL is replaced by a decoded default.
        return Uri.parse(url).buildUpon().appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode("") + KsAdSDKImpl.get().getAppId()).appendQueryParameter(StringDecoder.decode(""), TextUtils.isEmpty(backUrl) ? StringDecoder.decode("") : backUrl).toString();
    }

    // Reports after the configured delay unless the app is back in the foreground by then.
    public static void scheduleReport(final AdTemplate adTemplate, final int i) {
        // A report already pending makes this call a no-op, so its template and type are dropped.
        if (isPending()) {
            return;
        }
        setPending(true);
        // The delay is read before reload, so a reloaded value applies only to later calls.
        final int delaySeconds = SdkConfig2.getDelaySeconds();
        SdkConfig2.reload();
        // The sign is dropped: -5 becomes 5 seconds, posted as 5000 ms; 0 clears pending and
        // schedules nothing.
        int abs = Math.abs(delaySeconds);
        if (abs <= 0) {
            setPending(false);
            return;
        }
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Pending is cleared first, so new reports can be scheduled even when this run
                // sends nothing.
                AdDownloadHelper.clearPending(false);
                AppLifecycle.refresh();
                // The lifecycle state is refreshed, and a foreground app gets no delayed report.
                if (AppLifecycle.isForeground()) {
                    return;
                }
                ReportHelper.reportDelayed(adTemplate, i);
            }
        }, null, abs * 1000);
    }

    public static void clearPending(boolean z) {
        setPending(false);
    }

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean z) {
        pending = z;
    }
}
