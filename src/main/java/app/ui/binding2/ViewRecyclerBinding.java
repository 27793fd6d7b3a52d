/*
 * Binds a constraint-layout section with a divider, a RecyclerView, a title and a footer, found by
 * the ids tools_divider, tools_recycler_view, tools_title and tools_footer. bind returns a binding
 * only when all four are present; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ViewRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View footerView;

    public ViewRecyclerBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View dividerView,
            @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView titleText,
            @NonNull View footerView) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ViewRecyclerBinding bind(@NonNull View rootView) {
        // Each child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // Each failed check in this labeled block jumps to the throw after it, so the return
        // inside runs only if no check broke out.
        missingId: {
            // Order matters for the message: with tools_title and tools_footer both absent, the
            // break happens at tools_title.
            id = R.id.tools_divider;
            // The divider and footer are plain View, so a view of any class with these ids passes.
            // The typed lookups for the list and the title throw ClassCastException on a class
            // mismatch.
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.tools_recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tools_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tools_footer;
            View footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException here.
            return new ViewRecyclerBinding((ConstraintLayout) rootView, dividerView, recyclerView, titleText, footerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
    }
}
