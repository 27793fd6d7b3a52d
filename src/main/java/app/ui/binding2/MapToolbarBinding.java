/*
 * Binds the map_toolbar layout, whose root is a ConstraintLayout holding a title text, a MapView
 * and a Toolbar. inflate builds the layout from its resource, adds it to a parent only if asked,
 * and then calls bind. bind finds the three children in order and throws a NullPointerException
 * naming the first absent id. getRoot returns the inflated root.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.oh.app.view.RobotoMediumTextView;

public final class MapToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RobotoMediumTextView titleText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Keeps references as passed; nothing here checks them for null.
   */
  public MapToolbarBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RobotoMediumTextView titleText, @NonNull MapView mapView,
      @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.mapView = mapView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MapToolbarBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id is kept outside the labeled block so it still names the failed lookup after break.
    missingId: {
      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs after all three lookups succeed; the root must be a ConstraintLayout or the cast
      // throws.
      return new MapToolbarBinding((ConstraintLayout) rootView, titleText, mapView, toolbar);
    }
    // For example, if map_view is absent, title_text is found first and the name resolved here
    // ends in id/map_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  @NonNull
  public static MapToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; the parent, if given, only supplies layout params, and attaching
    // is handled by the branch below.
    View root = inflater.inflate(R.layout.map_toolbar, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }
}
