/*
 * Binds the sign chooser's close button and grid to fields. inflate builds the layout and hands it
 * to bind, which finds both children and throws when one is missing.
 */
package app.core.module.databinding;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The sign chooser dialog: a close button over the grid of signs.
 */
public final class LayoutConstellationChooserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  public LayoutConstellationChooserBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView ivClose, @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutConstellationChooserBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Leaving the labelled block by break skips the return, and id still holds the id that failed.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new LayoutConstellationChooserBinding((ConstraintLayout) rootView, ivClose, recyclerView);
    }
    // When iv_close is absent, the lookup stops at once and the message names R.id.iv_close, even
    // if recycler_view is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  @NonNull
  public static LayoutConstellationChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false still lets the parent supply layout params but leaves the view
    // unattached. The view is added by hand below when asked.
    View root = inflater.inflate(R.layout.layout_constellation_chooser, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because a null parent fails here with
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
