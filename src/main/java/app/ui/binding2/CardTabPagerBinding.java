/*
 * Holds the views of a layout whose root is a ConstraintLayout containing a CardView, an inner
 * ConstraintLayout, a TabLayout and a MainViewPager. The constructor stores the references it is
 * given and does no lookup or checks, so the caller must pass the matching views itself. getRoot
 * returns the outer layout.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.oh.app.main.view.MainViewPager;

public final class CardTabPagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MainViewPager viewPager;

    public CardTabPagerBinding(@NonNull ConstraintLayout root, @NonNull CardView cardView,
            @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabLayout,
            @NonNull MainViewPager viewPager) {
        this.root = root;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
