package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Exposes the MapView so its owner can reach it. The binding only stores the reference and calls
 * nothing on it.
 */
public final class MapToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RobotoMediumTextView titleText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Toolbar toolbar;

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
}
