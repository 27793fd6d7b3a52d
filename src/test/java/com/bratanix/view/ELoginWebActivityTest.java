/*
 * Checks ELoginWebActivity and LoginPageTracker. The activity must show the title from its intent
 * extra in the nav bar, expose its webView field as the view with the web id, and finish on a Back
 * key-down. Attaching the same page twice to one activity must leave the page unreleased and
 * registered under that activity.
 */
package com.bratanix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.g.bratanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ELoginWebActivityTest {

    @Test
    public void carrierTermsPageShowsItsTitleUnderTheFirstCommitsIdsAndBackCloses() {
        // the page's url and title share a hidden extra key: the title is the one that stays
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ELoginWebActivity.class)
                .putExtra("", "Carrier terms");
        ELoginWebActivity page = Robolectric.buildActivity(ELoginWebActivity.class, intent).setup().get();

        assertEquals("Carrier terms", ((TextView) page.findViewById(R.id.gy_e_login_nav_title)).getText().toString());
        assertSame(page.webView, page.findViewById(R.id.gy_e_login_web));

        // Back is sent straight to onKeyDown as a key-down event.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLoginPageAttachedAgainToItsActivityStaysOpenAndTracked() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LoginPageController page = new LoginPageController();
        LoginPageTracker.getInstance().attachLoginPage(activity, page);
        // The second attach with the same activity and page must not release the page the tracker
        // already holds.
        LoginPageTracker.getInstance().attachLoginPage(activity, page);

        assertFalse(page.released.get());
        // loginPages maps the activity to its page.
        assertSame(page, LoginPageTracker.getInstance().loginPages.get(activity));
    }
}
