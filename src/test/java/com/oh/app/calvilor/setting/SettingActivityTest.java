/*
 * Checks that tapping the consent row in settings turns the consent flag in the multi-process
 * settings store on, then off. The store is opened from the same URI and key that SettingWatcher
 * exposes, so the test reads the value where the screen writes it.
 */
package com.oh.app.calvilor.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.MmkvStore;
import app.ui.SettingWatcher;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static MmkvStore store() {
        return MmkvStore.FACTORY.openMultiProcess(SettingWatcher.Companion.getSettingUri());
    }

    private static boolean consent() {
        return store().getBoolean(SettingWatcher.Companion.getSettingKey(), false);
    }

    @Test
    public void consentRowGivesAndWithdrawsTheConsentSetting() {
        // Starts from no consent, so the switch shows unchecked and the first tap turns consent
        // on.
        store().putBoolean(SettingWatcher.Companion.getSettingKey(), false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(activity.binding.firstSwitch.isChecked());

        activity.binding.firstLayout.performClick();
        assertTrue(consent());

        activity.binding.firstLayout.performClick();
        assertFalse(consent());
    }
}
