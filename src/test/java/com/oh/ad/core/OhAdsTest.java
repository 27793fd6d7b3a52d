/*
 * Checks the ad-stack state left behind by application start, and the rule OhAds uses to decide
 * whether the user is a nature user. The first test relies on the manifest's application having
 * initialized and activated everything before the test runs. The second test shows that
 * isNatureUser stays true until an attribution channel is set while the nature flag is false.
 */
package com.oh.ad.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.config.sdk.AdSdkManager;
import app.ads2.AdsInitializer;
import com.oh.ad.core.splashad.OhSplashAdManager;

@RunWith(RobolectricTestRunner.class)
public class OhAdsTest {

    @Test
    public void programStartInitsAndActivatesTheAdStackAndItsPlacements() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AdSdkManager.INSTANCE.getApplication());
        assertTrue(AdsInitializer.INSTANCE.getAdsActive());
        assertTrue(OhAds.INSTANCE.isActive());
        // the splash placement, whose name is hidden
        assertTrue(OhSplashAdManager.INSTANCE.isPlacementActive(""));
    }

    @Test
    public void onlyAnAttributedNonNaturalChannelIsNoNatureUser() {
        // Null for both values counts as a nature user.
        OhAds.INSTANCE.setNatureChannel(null);
        OhAds.INSTANCE.setAttributeChannel(null);
        assertTrue(OhAds.INSTANCE.isNatureUser());

        OhAds.INSTANCE.setNatureChannel(false);
        assertTrue(OhAds.INSTANCE.isNatureUser());

        OhAds.INSTANCE.setAttributeChannel("channel");
        assertFalse(OhAds.INSTANCE.isNatureUser());
    }
}
