/*
 * Binds a ConstraintLayout-rooted layout that holds a RobotoMediumTextView, a CovidWebView and a
 * Toolbar, and can inflate that layout itself. Both inflate overloads build the tree from
 * R.layout.covid_toolbar and pass its root to bind. bind looks up the three children and either
 * constructs the binding or throws a NullPointerException that names the first missing id.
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

import com.oh.app.calvilor.covid.CovidWebView;
import com.oh.app.view.RobotoMediumTextView;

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

  @NonNull
  public static CovidToolbarBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the first id that found nothing. When several views are absent, the
    // check order title_text, web_view, toolbar decides which one is reported.
    missingId: {
      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.web_view;
      CovidWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CovidToolbarBinding((ConstraintLayout) rootView, titleText, webView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  @NonNull
  public static CovidToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and that
    // root is what bind needs. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.covid_toolbar, parent, false);
    // Attachment is done by hand afterwards, so a call with attachToParent true must also pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
