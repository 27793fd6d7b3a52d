/*
 * Binds the toolbar_recycler layout: a ConstraintLayout root with title and subtitle texts, an
 * OhRecyclerView, a Toolbar and a nested ConstraintLayout. inflate builds the layout from its
 * resource, optionally adds it to a parent, and then calls bind. bind finds the five children in
 * order and throws a NullPointerException naming the first absent id. getRoot returns the inflated
 * root.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.common.OhRecyclerView;

public final class ToolbarRecyclerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final OhRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Keeps the six references as passed; titleText and subtitleText share a type, so their order
   * matters.
   */
  public ToolbarRecyclerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull OhRecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ToolbarRecyclerBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is kept outside the labeled block so the failed id is still known after break.
    missingId: {
      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      OhRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a ConstraintLayout makes
      // the cast throw.
      return new ToolbarRecyclerBinding((ConstraintLayout) rootView, titleText, subtitleText, recyclerView, toolbar, contentLayout);
    }
    // For example, if toolbar is absent, the first three lookups succeed and the name resolved
    // here ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  @NonNull
  public static ToolbarRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach yields a detached root whose layout params are not derived from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, so a given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.toolbar_recycler, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a layout lacking a child throws here even if
    // it has already been added to the parent.
    return bind(root);
  }
}
