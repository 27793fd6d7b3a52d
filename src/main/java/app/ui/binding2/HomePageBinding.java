/*
 * Wraps a single HomePageView, which is both the root and the only bound view.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.HomePageView;

public final class HomePageBinding implements ViewBinding {
    @NonNull
    public final HomePageView homeView;

    public HomePageBinding(@NonNull HomePageView homeView) {
        this.homeView = homeView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return homeView;
    }

  /**
   * bind looks up no children and only casts, so a root of any other class throws
   * ClassCastException and no missing-view error can arise.
   */
  @NonNull
  public static HomePageBinding bind(@NonNull View rootView) {
    return new HomePageBinding((HomePageView) rootView);
  }
}
