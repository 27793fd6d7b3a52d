/*
 * Routes a native vendor adapter's failed load into the analytics callback given to OhAds.init,
 * and collects the event names in a list. FeatureFlags.pushEnabled is set to true for the test and
 * reset to false after it, because it is static state shared between tests.
 */
package com.oh.ad.core.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.base.VendorConfig;
import app.flags.FeatureFlags;
import com.oh.ad.core.OhAds;
import com.oh.ad.moreadapter.gromnative.GmNativeAdapter;

@RunWith(RobolectricTestRunner.class)
public class OhAdAnalyticsTest {

    @After
    public void sdkNotReady() {
        FeatureFlags.pushEnabled = false;
    }

    @Test
    public void vendorLoadFailureReachesTheAnalyticsSink() {
        List<String> events = new ArrayList<>();
        OhAds.Config config = new OhAds.Config();
        config.setAnalytics((eventName, params) -> events.add(eventName));
        // init must run before the load so that the analytics sink is registered when the failure
        // is reported.
        OhAds.INSTANCE.init(RuntimeEnvironment.getApplication(), config);
        // what OhTTAdapter.initializeSDK sets once the mediation SDK is started
        FeatureFlags.pushEnabled = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GmNativeAdapter adapter = new GmNativeAdapter(new VendorConfig("unit", "vendor"));
        // Calls loadImpl directly, bypassing a loader, then idles the main looper so that posted
        // callbacks reach the sink before the events are checked.
        adapter.setLoadState(1);
        adapter.loadImpl(1, activity, null);
        ShadowLooper.idleMainLooper();

        assertTrue(events.contains(OhAdAnalytics.INNER_EVENT_3RD_ERROR));
        assertTrue(events.contains(OhAdAnalytics.INNER_EVENT_AD_ID_RESPONSE));
    }
}
