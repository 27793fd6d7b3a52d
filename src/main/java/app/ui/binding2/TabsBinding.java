package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Holds a toolbar, a TabLayout and a ViewPager. Nothing here links the tabs to the pager, so the
 * caller must connect them.
 */
public final class TabsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager viewPager;

    /**
     * rootLayout and contentLayout are both RelativeLayouts, so their order decides which is the
     * root. No null checks run.
     */
    public TabsBinding(@NonNull RelativeLayout rootLayout,
                       @NonNull RobotoMediumTextView titleText,
                       @NonNull RelativeLayout contentLayout,
                       @NonNull TabLayout tabLayout,
                       @NonNull Toolbar toolbar,
                       @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * Always returns rootLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
