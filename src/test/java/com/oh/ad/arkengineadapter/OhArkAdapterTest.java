/*
 * Stores true under DeviceIdentity's key in its own store, then runs the adapter's pre-init. It
 * checks that both nature-channel flags of OhAds come out FALSE rather than null, which shows that
 * pre-init read the stored value.
 */
package com.oh.ad.arkengineadapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.settings.DeviceIdentity;
import app.prefs.MmkvStore;
import com.oh.ad.core.OhAds;

@RunWith(RobolectricTestRunner.class)
public class OhArkAdapterTest {

    @Test
    public void preInitTakesTheAttributionThatTheAdServiceGaveBefore() {
        Application app = RuntimeEnvironment.getApplication();
        // what ArkEngineManager stores once the ad service has answered
        MmkvStore.FACTORY.of(DeviceIdentity.getPrefsName()).putBoolean(DeviceIdentity.getHashSaltKey(), true);

        OhArkAdapter.preInitSDK(app);

        assertEquals(Boolean.FALSE, OhAds.INSTANCE.isNatureChannel());
        assertEquals(Boolean.FALSE, OhAds.INSTANCE.isNatureChannelPrejudge());
    }
}
