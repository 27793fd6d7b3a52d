/*
 * Keeps typed references to the twelve views of a detail layout: the root, a RecyclerView, a
 * title, three AqiDashView instances, three plain dividers and three text labels. No lookup or
 * inflation happens in this class. Instances come only from the public constructor, which stores
 * each argument as given, and getRoot returns the ConstraintLayout root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.aqi.view.AqiDashView;
import com.oh.app.view.RobotoMediumTextView;

public final class AqiDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final AqiDashView dashViewOne;

    @NonNull
    public final AqiDashView dashViewTwo;

    @NonNull
    public final AqiDashView dashViewThree;

    /**
     * The dividers are typed as plain View, so only View methods are available on them unless the
     * caller casts.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final AppCompatTextView labelThree;

    public AqiDetailBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull RecyclerView recyclerView,
                            @NonNull RobotoMediumTextView titleText,
                            @NonNull AqiDashView dashViewOne,
                            @NonNull AqiDashView dashViewTwo,
                            @NonNull AqiDashView dashViewThree,
                            @NonNull View dividerOne,
                            @NonNull View dividerTwo,
                            @NonNull View dividerThree,
                            @NonNull AppCompatTextView labelOne,
                            @NonNull AppCompatTextView labelTwo,
                            @NonNull AppCompatTextView labelThree) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.dashViewOne = dashViewOne;
        this.dashViewTwo = dashViewTwo;
        this.dashViewThree = dashViewThree;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    /**
     * Returns the stored rootLayout; the RecyclerView and the other fields are reached through
     * their own fields, not through this method.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
