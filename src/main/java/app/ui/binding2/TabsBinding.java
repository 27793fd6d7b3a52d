/*
 * Binds a tabbed screen under a RelativeLayout root: a title, an inner RelativeLayout, a
 * TabLayout, a Toolbar and a ViewPager. Inflation and binding run in one chain: each inflate
 * overload inflates the tabs layout, optionally adds the result to a parent, then passes it to
 * bind. bind either returns a binding with all five views or throws naming the first missing id.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.oh.app.view.RobotoMediumTextView;

public final class TabsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RobotoMediumTextView titleText;

    /**
     * Same type as rootLayout; bind fills contentLayout from content_layout and rootLayout from
     * the cast root.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager viewPager;

    public TabsBinding(@NonNull RelativeLayout rootLayout,
                       @NonNull RobotoMediumTextView titleText,
                       @NonNull RelativeLayout contentLayout,
                       @NonNull TabLayout tabLayout,
                       @NonNull Toolbar toolbar,
                       @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

  /**
   * Worked case: with title_text and content_layout present but tab_layout missing, id holds
   * R.id.tab_layout at the break, and toolbar and view_pager are never searched.
   */
  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last step, so a root of another class fails here after all
      // lookups succeed.
      return new TabsBinding((RelativeLayout) rootView, titleText, contentLayout, tabLayout, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  /**
   * Passes a null parent and false. The inflated root is then added to no parent, and the inflater
   * has no parent to build layout params from.
   */
  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException on addView, so a caller
   * asking to attach must supply the parent.
   */
  @NonNull
  public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from the parent
    // without adding the view. The optional add then happens explicitly below.
    View root = inflater.inflate(R.layout.tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. A missing child therefore throws while the root is already
    // attached to the parent.
    return bind(root);
  }
}
