/*
 * Covers the launch screen's consent flow. Without consent it shows the consent view and starts
 * nothing. Agreeing saves consent and, after the splash delay, starts MainActivity marked as
 * coming from here. Disagreeing finishes the screen without saving. With consent already saved it
 * goes straight to the splash. The flag lives in the multi-process settings store, so each test
 * sets it first and then reads it back from there. startedAfterSplash advances the main looper by
 * the splash time and returns the started screen's class name, or null if nothing was started.
 */
package com.oh.app.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs.MmkvStore;
import app.ui.SettingWatcher;
import com.oh.app.R;
import com.oh.app.calvilor.aboutwe.PrivacyPolicyActivity;
import com.oh.app.calvilor.aboutwe.TermsOfServiceActivity;
import com.oh.app.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    private static MmkvStore store() {
        return MmkvStore.FACTORY.openMultiProcess(SettingWatcher.Companion.getSettingUri());
    }

    private static String startedAfterSplash(EnterActivity activity) {
        // Runs the main looper forward by the splash time, so any start posted with that delay has
        // happened.
        ShadowLooper.idleMainLooper(EnterActivity.SPLASH_IMAGE_MS, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // The extra marks the launch as coming from here. A MainActivity started without it sends
        // the user back through EnterActivity, as MainActivityTest shows.
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_FROM_ENTER, false));
        // the manifest registers the screen that it opens
        assertNotNull(activity.getPackageManager().resolveActivity(next, 0));
        // The manifest check above is what guarantees a component name here.
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksForConsentThenShowsTheSplashAndOpensMain() {
        store().putBoolean(SettingWatcher.Companion.getSettingKey(), false);
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // Nothing opens while the consent view is up, even after the splash time has passed.
        assertNull(startedAfterSplash(activity));

        activity.findViewById(R.id.enter_consent_agree).performClick();
        assertTrue(store().getBoolean(SettingWatcher.Companion.getSettingKey(), false));
        assertEquals(View.GONE, activity.binding.rightContainer.getVisibility());
        assertEquals(MainActivity.class.getName(), startedAfterSplash(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentLinksOpenThePrivacyPolicyAndTheTerms() {
        store().putBoolean(SettingWatcher.Companion.getSettingKey(), false);
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.enter_consent_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message holds exactly two clickable spans, in this order: the privacy policy, then
        // the terms.
        assertEquals(2, links.length);
        links[0].onClick(message);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(message);
        assertEquals(TermsOfServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentGivenGoesStraightToTheSplashAndDisagreeingCloses() {
        store().putBoolean(SettingWatcher.Companion.getSettingKey(), true);
        EnterActivity splash = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // With consent already given, no consent view is added to the container.
        assertEquals(0, splash.binding.rightContainer.getChildCount());
        assertEquals(MainActivity.class.getName(), startedAfterSplash(splash));

        store().putBoolean(SettingWatcher.Companion.getSettingKey(), false);
        EnterActivity asking = Robolectric.buildActivity(EnterActivity.class).setup().get();
        asking.findViewById(R.id.enter_consent_disagree).performClick();
        assertTrue(asking.isFinishing());
        // Disagreeing leaves the flag as it was, false.
        assertFalse(store().getBoolean(SettingWatcher.Companion.getSettingKey(), false));
    }
}
