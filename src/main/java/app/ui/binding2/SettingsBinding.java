/*
 * Holds the views of a ConstraintLayout-rooted layout: a Toolbar, a Button, two SwitchCompat
 * toggles, four LinearLayouts and three text views. There is no bind or inflate here, so the
 * caller must find every view and pass it in. The constructor stores them without checks, and
 * getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final LinearLayout thirdLayout;

    @NonNull
    public final SwitchCompat firstSwitch;

    @NonNull
    public final SwitchCompat secondSwitch;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView headerText;

    /**
     * firstLayout, secondLayout, thirdLayout and actionLayout are all LinearLayout, and the two
     * switches share SwitchCompat. Swapping any of them compiles without error but stores the
     * wrong view in the field.
     */
    public SettingsBinding(@NonNull ConstraintLayout root, @NonNull Button button,
            @NonNull RobotoMediumTextView titleText, @NonNull LinearLayout firstLayout,
            @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
            @NonNull SwitchCompat firstSwitch, @NonNull SwitchCompat secondSwitch,
            @NonNull AppCompatTextView descriptionText, @NonNull LinearLayout actionLayout,
            @NonNull Toolbar toolbar, @NonNull AppCompatTextView headerText) {
        this.root = root;
        this.button = button;
        this.titleText = titleText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.descriptionText = descriptionText;
        this.actionLayout = actionLayout;
        this.toolbar = toolbar;
        this.headerText = headerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
