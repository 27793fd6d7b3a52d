/*
 * Runs the ad loaders against placements whose waterfall is written straight into AdConfigCache,
 * skipping remote config. Interstitial, splash and express loaders each walk one batch holding one
 * vendor and report their final error to a listener. The other tests cover the interstitial screen
 * opened with nothing to show, clearing the cache on a config change, the frequency capper, and
 * releasing interstitials without disturbing the one currently shown. Failures that reach the
 * waterfall's end arrive on the main looper, so those tests idle it before they assert. State
 * lives in static caches and singletons shared by every test.
 */
package com.oh.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ad.base.VendorConfig;
import ad.cache.AdConfigCache;
import ad.cache.LoaderGroup;
import ads.capping.FrequencyCapper;
import com.oh.ad.core.base.OhAdError;
import com.oh.ad.core.base.OhInterstitialAd;
import com.oh.ad.core.base.OhSplashAd;
import com.oh.ad.core.config.OhAdConfig;
import com.oh.ad.core.expressad.OhExpressAdView;
import com.oh.ad.core.base.OhExpressAd;
import com.oh.ad.core.base.OhNativeAd;
import com.oh.ad.core.interstitialad.OhInterstitialAdLoader;
import com.oh.ad.core.interstitialad.OhInterstitialAdManager;
import com.oh.ad.core.interstitialad.adapter.OhInterstitialAdActivity;
import com.oh.ad.core.interstitialad.adapter.OhNativeInterstitialAd;
import com.oh.ad.core.nativead.OhNativeAdView;
import com.oh.ad.core.splashad.OhSplashAdLoader;
import com.oh.ad.core.splashad.OhSplashAdManager;
import h.n.a.b.k.interstitial.ExpressInterstitialAd;

/** Placements whose vendors have no adapter here: the waterfall runs through the stub loaders to its end. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadingTest {

    /**
     * Stores a LoaderGroup with a single LoaderBatch holding a single VendorConfig under the
     * placement name, the entry the loaders read their waterfall from.
     */
    private static void configure(String placement) {
        VendorConfig vendor = new VendorConfig("unit", "vendor");
        AdConfigCache.cache.put(placement, new LoaderGroup(Collections.singletonList(
                new LoaderGroup.LoaderBatch(Collections.singletonList(vendor), 1, 1))));
    }

    @Test
    public void interstitialWaterfallEndsWithNoAdOnceEveryVendorFailed() {
        configure("interstitial");
        // An AtomicReference lets the anonymous listener hand its result back to the test method.
        AtomicReference<OhAdError> finished = new AtomicReference<>();
        OhInterstitialAdManager.INSTANCE.createLoaderWithPlacement("interstitial").load(1,
                RuntimeEnvironment.getApplication(), new OhInterstitialAdLoader.InterstitialAdLoadListener() {
                    @Override
                    public void onAdReceived(OhInterstitialAdLoader loader, List<? extends OhInterstitialAd> ads) {
                    }

                    @Override
                    public void onAdFinished(OhInterstitialAdLoader loader, OhAdError error) {
                        finished.set(error);
                    }
                });
        // Without idling, onAdFinished has not run yet, and finished.get() would be null and throw
        // at getCode().
        ShadowLooper.idleMainLooper();
        // The only vendor fails, so the waterfall has nothing left and ends with
        // CODE_PLACEMENT_NO_AD.
        assertEquals(OhAdError.CODE_PLACEMENT_NO_AD, finished.get().getCode());
    }

    @Test
    public void placementWithoutConfigFailsWithConfigError() {
        // configure is not called, so "unknown" has no cache entry.
        AtomicReference<OhAdError> finished = new AtomicReference<>();
        OhInterstitialAdManager.INSTANCE.createLoaderWithPlacement("unknown").load(1,
                RuntimeEnvironment.getApplication(), new OhInterstitialAdLoader.InterstitialAdLoadListener() {
                    @Override
                    public void onAdReceived(OhInterstitialAdLoader loader, List<? extends OhInterstitialAd> ads) {
                    }

                    @Override
                    public void onAdFinished(OhInterstitialAdLoader loader, OhAdError error) {
                        finished.set(error);
                    }
                });
        // No looper idle here: the config error reaches the listener during load() itself.
        assertEquals(OhAdError.CODE_CONFIG_ERROR, finished.get().getCode());
    }

    @Test
    public void splashLoadsOnlyActivePlacementsAndFailsAfterTheLastVendor() {
        // Splash loading needs a real Activity and a container to place the ad in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        RecordingSplashListener inactive = new RecordingSplashListener();
        // The placement has not been activated yet, so load refuses at once with
        // CODE_ACTIVE_ERROR.
        OhSplashAdManager.INSTANCE.createLoaderWithPlacement("splash").load(activity, container, inactive);
        assertEquals(OhAdError.CODE_ACTIVE_ERROR, inactive.error.getCode());

        configure("splash");
        // Activation must come before load. configure runs first so the activated placement has a
        // waterfall.
        OhSplashAdManager.INSTANCE.activePlacementInProcess("splash");
        RecordingSplashListener listener = new RecordingSplashListener();
        OhSplashAdManager.INSTANCE.createLoaderWithPlacement("splash").load(activity, container, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(OhAdError.CODE_PLACEMENT_NO_AD, listener.error.getCode());
        // A splash that fails leaves the container untouched.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void expressViewReportsTheFailedLoadOnceAttached() {
        configure("express");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OhExpressAdView view = new OhExpressAdView(activity, "express", false);
        AtomicReference<OhAdError> failed = new AtomicReference<>();
        view.setExpressAdViewListener(new OhExpressAdView.ExpressAdViewListener() {
            @Override public void onAdFirstViewed(OhExpressAdView v, OhExpressAd ad) { }
            @Override public void onAdClicked(OhExpressAdView v, OhExpressAd ad) { }
            @Override public void onAdClosed(OhExpressAdView v, OhExpressAd ad) { }
            @Override public void onAdFailed(OhExpressAdView v, OhAdError error) { failed.set(error); }
            @Override public void onAdSwitched(OhExpressAdView v, OhExpressAd ad) { }
        });
        // forceSwitchAd starts a load, and its failure reaches onAdFailed only after the main
        // looper is idled.
        view.forceSwitchAd();
        ShadowLooper.idleMainLooper();
        assertNotNull(failed.get());
        assertEquals(OhAdError.CODE_PLACEMENT_NO_AD, failed.get().getCode());
        view.destroy();
    }

    @Test
    public void interstitialScreenWithoutAnAdToShowClosesItself() {
        // Started with no intent extras and no ad prepared, the screen is expected to finish
        // during setup.
        Activity screen = Robolectric.buildActivity(OhInterstitialAdActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void configChangeDropsTheCachedPlacements() {
        configure("changing");
        // A remote config change is expected to clear cached placements, so the entry configure
        // wrote is gone afterwards.
        OhAdConfig.INSTANCE.notifyRemoteConfigChanged();
        assertNull(AdConfigCache.INSTANCE.loadPlacement("changing"));
    }

    @Test
    public void frequencyCapRefusesClosedVendorsAndPassesUncappedOnes() {
        VendorConfig vendor = new VendorConfig("unit", "vendor");
        // A fresh VendorConfig passes the cap. Setting closeable to false makes shouldShow refuse
        // the same vendor.
        assertTrue(FrequencyCapper.INSTANCE.shouldShow(vendor));
        vendor.setCloseable(false);
        assertFalse(FrequencyCapper.INSTANCE.shouldShow(vendor));
    }

    @Test
    public void releasingAnInterstitialThatIsNotShownFreesOnlyItsOwnAd() {
        // released records names in the order releaseImpl runs, so the list assertions check both
        // which ads were freed and their order.
        List<String> released = new ArrayList<>();
        OhNativeInterstitialAd shown = new OhNativeInterstitialAd(nativeAd("shown native", released));
        // show makes this ad its type's current one, read through Companion.getCurrent().
        shown.show(null);
        // Releasing an ad that was never shown frees only that ad and leaves the current one in
        // place.
        new OhNativeInterstitialAd(nativeAd("expired native", released)).release();
        assertSame(shown, OhNativeInterstitialAd.Companion.getCurrent());

        ExpressInterstitialAd shownExpress = new ExpressInterstitialAd(expressAd("shown express", released));
        shownExpress.show(null);
        new ExpressInterstitialAd(expressAd("expired express", released)).release();
        assertSame(shownExpress, ExpressInterstitialAd.Companion.getCurrent());
        // After both kinds, only the two never-shown ads have been freed.
        assertEquals(Arrays.asList("expired native", "expired express"), released);

        // Releasing the shown ads frees them and clears each type's current ad to null.
        shown.release();
        shownExpress.release();
        assertEquals(Arrays.asList("expired native", "expired express", "shown native", "shown express"), released);
        assertNull(OhNativeInterstitialAd.Companion.getCurrent());
        assertNull(ExpressInterstitialAd.Companion.getCurrent());
    }

    /** A vendor's native ad that notes its name in released when it is freed. */
    private static OhNativeAd nativeAd(String name, List<String> released) {
        // Only releaseImpl has an effect. The other overrides return null or do nothing, since
        // this test never displays the ad.
        return new OhNativeAd(new VendorConfig("unit", "vendor")) {
            @Override public String getImageUrl() { return null; }
            @Override public String getIconUrl() { return null; }
            @Override public String getCallToAction() { return null; }
            @Override public String getTitle() { return null; }
            @Override public String getBody() { return null; }
            @Override public String getPackageName() { return null; }
            @Override public void registerImpl(OhNativeAdView adView, List<? extends View> previewViews) { }
            @Override public void unregisterImpl() { }
            @Override public void fillContentExtra(OhNativeAdView adView) { }
            @Override public void releaseImpl() { released.add(name); }
        };
    }

    /** A vendor's express ad that notes its name in released when it is freed. */
    private static OhExpressAd expressAd(String name, List<String> released) {
        return new OhExpressAd(new VendorConfig("unit", "vendor")) {
            // Renders a plain View, enough for show(null) to go through.
            @Override public View renderExpressAdViewImpl(Context context, ViewGroup parent) { return new View(context); }
            @Override public void releaseImpl() { released.add(name); }
        };
    }

    /**
     * Keeps only the last error passed to onAdFailed. The other callbacks are ignored.
     */
    private static class RecordingSplashListener implements OhSplashAdLoader.OhSplashAdListener {
        OhAdError error;

        @Override public void onAdReceived(OhSplashAd ad) { }
        @Override public void onAdDisplayed(OhSplashAd ad) { }
        @Override public void onAdFailed(OhAdError error) { this.error = error; }
        @Override public void onAdClicked(OhSplashAd ad) { }
        @Override public void onAdDismissed(OhSplashAd ad) { }
    }
}
