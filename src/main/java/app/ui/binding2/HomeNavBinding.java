/*
 * Binds the home_nav layout, whose root is a ConstraintLayout holding a divider, a nav view, a
 * recycler view and a Lottie surface. inflate creates the layout from its resource, optionally
 * adds it to a parent, and then hands it to bind. bind finds the four children in order and throws
 * a NullPointerException naming the first absent id. getRoot returns the inflated root.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieSurfaceView;
import com.oh.app.common.OhRecyclerView;
import com.oh.app.main.home.HomeNavView;

public final class HomeNavBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final HomeNavView navView;

  @NonNull
  public final OhRecyclerView recyclerView;

  @NonNull
  public final LottieSurfaceView animationSurface;

  /**
   * Stores references exactly as passed; no null checks are made here.
   */
  public HomeNavBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
      @NonNull HomeNavView navView, @NonNull OhRecyclerView recyclerView,
      @NonNull LottieSurfaceView animationSurface) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.navView = navView;
    this.recyclerView = recyclerView;
    this.animationSurface = animationSurface;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static HomeNavBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id stays in scope after the block so the failed id can be reported.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nav_view;
      HomeNavView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      OhRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.animation_surface;
      LottieSurfaceView animationSurface = rootView.findViewById(id);
      if (animationSurface == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type makes the cast throw.
      return new HomeNavBinding((ConstraintLayout) rootView, divider, navView, recyclerView, animationSurface);
    }
    // For example, if recycler_view is absent, the divider and nav_view lookups succeed and the
    // name resolved here ends in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  @NonNull
  public static HomeNavBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so a parent passed in only shapes the root's
    // layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.home_nav, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding runs after any attach, so a layout that lacks a child fails here even though it may
    // already be added to the parent.
    return bind(root);
  }
}
