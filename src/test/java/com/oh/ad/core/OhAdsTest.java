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

@RunWith(RobolectricTestRunner.class)
public class OhAdsTest {

    @Test
    public void initStartsTheAdStackWhichSetActiveTurnsOn() {
        Application app = RuntimeEnvironment.getApplication();
        OhAds.INSTANCE.init(app, new OhAds.Config());
        assertSame(app, AdSdkManager.INSTANCE.getApplication());

        OhAds.INSTANCE.setActive(true);
        assertTrue(OhAds.INSTANCE.isActive());
    }

    @Test
    public void onlyAnAttributedNonNaturalChannelIsNoNatureUser() {
        OhAds.INSTANCE.setNatureChannel(null);
        OhAds.INSTANCE.setAttributeChannel(null);
        assertTrue(OhAds.INSTANCE.isNatureUser());

        OhAds.INSTANCE.setNatureChannel(false);
        assertTrue(OhAds.INSTANCE.isNatureUser());

        OhAds.INSTANCE.setAttributeChannel("channel");
        assertFalse(OhAds.INSTANCE.isNatureUser());
    }
}
