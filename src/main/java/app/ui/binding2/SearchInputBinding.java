/*
 * Pairs a LinearLayout root with an editable text field and a nested LinearLayout, exposing both
 * as final fields; getRoot returns the outer root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

public final class SearchInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final LinearLayout bottomPanel;

    /**
     * rootLayout and bottomPanel share a type, so only argument order keeps the outer root from
     * being swapped with the inner panel.
     */
    public SearchInputBinding(@NonNull LinearLayout rootLayout,
                               @NonNull AppCompatEditText inputField,
                               @NonNull LinearLayout bottomPanel) {
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.bottomPanel = bottomPanel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
