/*
 * Robolectric tests of the profile tab. Each test first writes the user info into the shared
 * UserSystemManager.INSTANCE, then hosts a fresh ProfileFragment through showProfileTab, and then
 * reads the header and tools views by id. The info must be saved before the tab is shown, because
 * the header's signed-in or signed-out state is asserted straight after the fragment appears. The
 * singleton keeps its state between tests, so each test overwrites what the previous one saved.
 */
package app.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.oh.app.R;
import com.oh.app.account.user.LoginActivity;
import com.oh.app.account.user.UserSystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Builds and resumes a plain activity and adds the fragment to its content frame with
     * commitNow, so the views exist on return. It then idles the main looper so that work the
     * fragment posted while starting has run before any assertion.
     */
    private static AppCompatActivity showProfileTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ProfileFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signedOutHeaderOpensLoginAndToolsListTheirItems() {
        // An empty map leaves no session, so the header must show the signed-out state.
        UserSystemManager.INSTANCE.saveUserInfo(Collections.emptyMap());
        AppCompatActivity activity = showProfileTab();

        assertEquals(activity.getString(R.string.click_to_login),
                ((TextView) activity.findViewById(R.id.head_nickname)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.head_check_in_button).getVisibility());
        // In the signed-out state the tools list holds five items.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.tools_recycler_view)).getAdapter().getItemCount());

        // no one-click pre-login here: the header opens the phone and WeChat sign-in
        activity.findViewById(R.id.head_login_button).performClick();
        // The header click starts LoginActivity directly. getNextStartedActivity removes the
        // intent Robolectric recorded, so it can be read only once.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInHeaderShowsTheLevelAndAFailedCheckInKeepsTheButton() {
        // the user info as the account server sends it (its keys are hidden strings)
        UserSystemManager.INSTANCE.saveUserInfo(Collections.singletonMap("", "session"));
        AppCompatActivity activity = showProfileTab();

        // A one-entry map is enough for the header to count as signed in: the check-in button
        // shows, the level title is the first entry of madel_level_names, and the bind-phone row
        // is visible.
        View checkIn = activity.findViewById(R.id.head_check_in_button);
        assertEquals(View.VISIBLE, checkIn.getVisibility());
        assertEquals(activity.getString(R.string.click_to_checkin), ((TextView) checkIn).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.madel_level_names)[0],
                ((TextView) activity.findViewById(R.id.head_level_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_bind_phone_layout).getVisibility());

        // the account server can't be reached: the check-in fails and can be tried again
        int toasts = ShadowToast.shownToastCount();
        // Counting from the toasts already shown makes the check independent of earlier tests.
        // Idling the looper lets the failed request report back on the main thread.
        checkIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The button stays enabled after the failure, so the check-in can be tried again.
        assertTrue(checkIn.isEnabled());
    }
}
