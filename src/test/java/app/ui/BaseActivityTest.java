/*
 * Uses SettingActivity to check three things. Its title is drawn in a typeface other than the
 * system default. Dialogs shown with showDialog2 are tracked until dismissed. Destroying the
 * activity closes any dialog still showing and empties getDialogs().
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.oh.app.calvilor.setting.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screensKeepTheirDialogsUntilDestroyedAndDrawInTheAppFonts() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();

        // Whatever the variable is called, the check only proves that a non-default typeface is
        // set.
        Typeface roboto = activity.binding.titleText.getTypeface();
        assertNotNull(roboto);
        assertFalse(roboto.equals(Typeface.DEFAULT));

        Dialog first = new Dialog(activity);
        Dialog second = new Dialog(activity);
        activity.showDialog2(first);
        activity.showDialog2(second);
        // Dismissing one tracked dialog leaves the other one showing.
        activity.dismissDialog(first);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // destroy runs the activity's teardown, which must close the remaining dialog and clear
        // the tracked list.
        controller.destroy();
        assertFalse(second.isShowing());
        assertTrue(activity.getDialogs().isEmpty());
    }
}
