package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.covid.CovidWebView;
import com.oh.app.view.RobotoMediumTextView;

/**
 * Final references to a toolbar, a title text and a web view under one ConstraintLayout root.
 */
public final class CovidToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RobotoMediumTextView titleText;

  @NonNull
  public final CovidWebView webView;

  @NonNull
  public final Toolbar toolbar;

  public CovidToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotoMediumTextView titleText, @NonNull CovidWebView webView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.webView = webView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
