/*
 * Checks how TabItemView switches between its animation view and its static image on selection,
 * and which icon and text colour it shows. The icon is identified through the Robolectric shadow
 * of the image drawable, which records the resource it was created from. One tab has only an
 * unselected icon and a lottie resource; the other also has a selected icon, which takes
 * precedence over the animation.
 */
package app.main.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oh.app.R;

@RunWith(RobolectricTestRunner.class)
public class TabItemViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id the image view's current drawable was loaded from, so icons can be
     * told apart without comparing pixels.
     */
    private int iconRes(TabItemView tab) {
        return shadowOf(tab.getItemBinding().imageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void selectedTabPlaysItsAnimationOrShowsItsSelectedIcon() {
        TabItemView animated = new TabItemView(context);
        animated.setUnselectedIconRes(R.drawable.main_tab_home);
        animated.setLottieRes(R.raw.lottie_tab_home);
        // With a lottie resource and no selected icon, selection shows the animation, hides the
        // image as INVISIBLE and sets the black_80_transparent text colour.
        animated.setUserSelected(true);
        assertEquals(View.VISIBLE, animated.getItemBinding().animationView.getVisibility());
        assertEquals(View.INVISIBLE, animated.getItemBinding().imageView.getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.black_80_transparent), animated.getItemBinding().textView.getCurrentTextColor());
        // Deselecting hides the animation as GONE and shows the unselected icon again.
        animated.setUserSelected(false);
        assertEquals(View.GONE, animated.getItemBinding().animationView.getVisibility());
        assertEquals(R.drawable.main_tab_home, iconRes(animated));

        // When a selected icon is set, it wins over the lottie resource: the animation stays GONE
        // and the selected drawable is shown.
        TabItemView iconOnly = new TabItemView(context);
        iconOnly.setUnselectedIconRes(R.drawable.svg_tab_sleep_unselected);
        iconOnly.setSelectedIconRes(R.drawable.svg_tab_sleep_selected);
        iconOnly.setLottieRes(R.raw.lottie_tab_profile);
        iconOnly.setUserSelected(true);
        assertEquals(View.GONE, iconOnly.getItemBinding().animationView.getVisibility());
        assertEquals(R.drawable.svg_tab_sleep_selected, iconRes(iconOnly));
    }
}
