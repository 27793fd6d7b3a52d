/*
 * Stand-in for androidx.databinding:viewbinding (not served by any registry here): the one interface the code uses.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
