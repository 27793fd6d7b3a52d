/*
 * Holds references to sixteen views under a RelativeLayout root: two FrameLayout containers, a
 * title, a Toolbar, seven OhTypefaceTextView views and four plain TextViews. The constructor
 * stores each argument unchanged, and getRoot returns the root. No lookup happens in this class,
 * so the caller must pass every view in the declared order.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.OhTypefaceTextView;
import com.oh.app.view.RobotoMediumTextView;

public final class MainMenuBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * leftContainer and rightContainer share the FrameLayout type; only argument order tells them
     * apart.
     */
    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The seven OhTypefaceTextView fields and the four TextView fields interleave in declaration
     * order, and the constructor takes them in that same interleaved order.
     */
    @NonNull
    public final OhTypefaceTextView typefaceOne;

    @NonNull
    public final OhTypefaceTextView typefaceTwo;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final OhTypefaceTextView typefaceThree;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final OhTypefaceTextView typefaceFour;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final OhTypefaceTextView typefaceFive;

    @NonNull
    public final OhTypefaceTextView typefaceSix;

    @NonNull
    public final OhTypefaceTextView typefaceSeven;

    @NonNull
    public final TextView textFour;

    /**
     * Sixteen positional parameters with many repeated types mean a misplaced argument compiles
     * unnoticed. For example, passing typefaceTwo in typefaceOne's slot just swaps the two fields.
     * No null checks run.
     */
    public MainMenuBinding(@NonNull RelativeLayout rootLayout,
                           @NonNull FrameLayout leftContainer,
                           @NonNull FrameLayout rightContainer,
                           @NonNull RobotoMediumTextView titleText,
                           @NonNull Toolbar toolbar,
                           @NonNull OhTypefaceTextView typefaceOne,
                           @NonNull OhTypefaceTextView typefaceTwo,
                           @NonNull TextView textOne,
                           @NonNull OhTypefaceTextView typefaceThree,
                           @NonNull TextView textTwo,
                           @NonNull OhTypefaceTextView typefaceFour,
                           @NonNull TextView textThree,
                           @NonNull OhTypefaceTextView typefaceFive,
                           @NonNull OhTypefaceTextView typefaceSix,
                           @NonNull OhTypefaceTextView typefaceSeven,
                           @NonNull TextView textFour) {
        this.rootLayout = rootLayout;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.typefaceOne = typefaceOne;
        this.typefaceTwo = typefaceTwo;
        this.textOne = textOne;
        this.typefaceThree = typefaceThree;
        this.textTwo = textTwo;
        this.typefaceFour = typefaceFour;
        this.textThree = textThree;
        this.typefaceFive = typefaceFive;
        this.typefaceSix = typefaceSix;
        this.typefaceSeven = typefaceSeven;
        this.textFour = textFour;
    }

    /**
     * Returns the RelativeLayout root stored by the constructor.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
