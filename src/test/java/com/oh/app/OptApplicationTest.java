/*
 * Checks what the manifest's application class sets up when Robolectric starts it in the main
 * process. This covers the base application instance, the store's context, foreground tracking and
 * install-version tracking, then the image loader and the push handler registered among
 * WeatherHelper's listeners.
 */
package com.oh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activity.BaseApplication;
import app.foreground.ForegroundTracker;
import app.prefs.MmkvStore;
import app.session.InstallTracker;
import app.text.PushMessageHandler;
import app.weather.push.WeatherHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class OptApplicationTest {

    @Test
    public void manifestApplicationRunsBaseStartInMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OptApplication);
        assertSame(app, BaseApplication.instance);
        assertFalse(((OptApplication) app).isServiceProcess());
        assertSame(app, MmkvStore.appContext);
        assertNotNull(ForegroundTracker.instance);
        // currentVersion is read only after ensureInitialized, so the check does not depend on
        // whether start already filled it in.
        InstallTracker.ensureInitialized();
        assertEquals("1.0", InstallTracker.currentVersion);

        // OptApplication's own start: the ad stack, the push handler on WeatherHelper's listeners
        assertTrue(ImageLoader.getInstance().isInited());
        // The listeners are kept as map keys, so the handler is searched for in keySet.
        assertTrue(WeatherHelper.weatherListeners.keySet().stream().anyMatch(l -> l instanceof PushMessageHandler));
    }
}
