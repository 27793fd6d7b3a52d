/*
 * Binds a web page screen under a ConstraintLayout root: a title, an OhWebView and a Toolbar. Both
 * inflate overloads inflate the web_toolbar layout, optionally add the root to a parent, then call
 * bind. bind finds the three children by id and either returns the binding or throws naming the
 * first id it could not find.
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

import com.oh.app.view.OhWebView;
import com.oh.app.view.RobotoMediumTextView;

public final class WebToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final OhWebView webView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * No checks run. The parameter types differ from one another, so a misordered call does not
     * compile.
     */
    public WebToolbarBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull RobotoMediumTextView titleText,
                             @NonNull OhWebView webView,
                             @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.webView = webView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Lookup order is title_text, web_view, toolbar. For example, if web_view is absent, id holds
   * R.id.web_view at the break, the message names web_view, and toolbar is never searched.
   */
  @NonNull
  public static WebToolbarBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.web_view;
      // A view under web_view that is not an OhWebView throws ClassCastException on this
      // assignment instead of taking the missing-view path.
      OhWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs after all three lookups, so a non-ConstraintLayout root fails here and
      // not below.
      return new WebToolbarBinding((ConstraintLayout) rootView, titleText, webView, toolbar);
    }
    // The message is the decoded prefix joined to the full resource name of id. getResourceName
    // throws Resources.NotFoundException for an undefined id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  /**
   * Delegates with a null parent and no attach; the caller receives a root that is not yet in any
   * view tree.
   */
  @NonNull
  public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here. The add is done separately below, so bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.web_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing child throws with the root possibly already
    // attached.
    return bind(root);
  }
}
