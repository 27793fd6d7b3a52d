package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieSurfaceView;
import com.oh.app.common.OhRecyclerView;
import com.oh.app.main.home.HomeNavView;

/**
 * Keeps a HomeNavView, an OhRecyclerView and a LottieSurfaceView under one ConstraintLayout root.
 */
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
   * Each parameter has a distinct type except divider. It is a plain View, so any view, the root
   * included, compiles in its place.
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
}
