/*
 * Checks that startup switches PushService by channel: once the main looper has gone idle twice,
 * the service should appear among the stopped services when isNatureUser is true and among the
 * started services otherwise.
 */
package com.oh.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.PushService;
import com.oh.ad.core.OhAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushSwitchTest {

    @Test
    public void startupTurnsPushOnOrOffByTheUsersChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // the main thread goes idle twice: the start's idle handler pins widgets, then switches push
        for (int i = 0; i < 2; i++) {
            // Each empty post gives the pass a message to run, so the looper goes idle again
            // afterwards and the next idle handler gets its turn.
            new Handler(Looper.getMainLooper()).post(() -> { });
            ShadowLooper.idleMainLooper();
        }

        // The branch reads the same isNatureUser value that startup read, so the test holds for
        // either channel. Each getNext call returns null when no such intent was recorded, and the
        // next line catches that.
        Intent pushService = OhAds.INSTANCE.isNatureUser()
                ? shadowOf(app).getNextStoppedService()
                : shadowOf(app).getNextStartedService();
        assertNotNull(pushService);
        assertEquals(PushService.class.getName(), pushService.getComponent().getClassName());
    }
}
