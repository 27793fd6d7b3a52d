/*
 * Presses one-click login on GYLoginActivity when no carrier token can be had, then waits in real
 * time for it to fall back to LoginActivity with a failure toast. The answer arrives
 * asynchronously, so the loop sleeps 100 ms and idles the main looper up to 150 times, about
 * fifteen seconds, before giving up.
 */
package com.oh.app.account.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.g.bratanix.GYManager;
import com.oh.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {

    @Test
    public void oneClickLoginWithNoCarrierTokenFailsOverToTheOtherWays() throws InterruptedException {
        // the app's start has handed the aggregator its init and pre-login; no carrier answers here
        GYLoginActivity page = Robolectric.buildActivity(GYLoginActivity.class).setup().get();
        page.findViewById(R.id.gy_login_one_click).performClick();

        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // After the failure, the stored pre-login result no longer counts as valid.
        assertFalse(GYManager.getInstance().isPreLoginResultValid());
    }
}
