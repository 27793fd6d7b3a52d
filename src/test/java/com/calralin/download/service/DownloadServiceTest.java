/*
 * Starts the download service with no download running, then advances the main looper's clock to
 * show that the service stops itself at the 30-second mark and not before.
 */
package com.calralin.download.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.sdk.KsTestHost;
import com.kwad.sdk.api.proxy.app.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void theDownloadServiceStopsItselfOnceNoDownloadRuns() {
        KsTestHost.register();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();

        // After 29 idle seconds the service is still running; one more second crosses the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
