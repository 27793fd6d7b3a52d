/*
 * Binds a ConstraintLayout-rooted layout with seven children: an IndicatorView, a MainYellowView,
 * a RecyclerView, a RobotoMediumTextView title and three plain Views. bind looks them up one by
 * one and stops at the first that findViewById returns as null, reporting it by resource name.
 * When all are present it builds the holder, whose getRoot returns the root.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.view.MainYellowView;
import com.oh.app.main.view.IndicatorView;
import com.oh.app.view.RobotoMediumTextView;

public final class IndicatorYellowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View topDividerView;

    @NonNull
    public final IndicatorView indicatorView;

    @NonNull
    public final View bottomDividerView;

    @NonNull
    public final MainYellowView yellowView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final View footerDividerView;

    /**
     * Three parameters share the plain View type, so the order of the top, bottom and footer
     * dividers is checked only by position, not by the compiler.
     */
    public IndicatorYellowBinding(@NonNull ConstraintLayout root, @NonNull View topDividerView,
            @NonNull IndicatorView indicatorView, @NonNull View bottomDividerView,
            @NonNull MainYellowView yellowView, @NonNull RecyclerView recyclerView,
            @NonNull RobotoMediumTextView titleText, @NonNull View footerDividerView) {
        this.root = root;
        this.topDividerView = topDividerView;
        this.indicatorView = indicatorView;
        this.bottomDividerView = bottomDividerView;
        this.yellowView = yellowView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.footerDividerView = footerDividerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

  @NonNull
  public static IndicatorYellowBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The block ends with a return, so control reaches the code after it only through a break,
    // with id holding the id of the lookup that failed.
    missingId: {
      id = R.id.top_divider_view;
      View topDividerView = rootView.findViewById(id);
      if (topDividerView == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      IndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.bottom_divider_view;
      View bottomDividerView = rootView.findViewById(id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.yellow_view;
      MainYellowView yellowView = rootView.findViewById(id);
      if (yellowView == null) {
        break missingId;
      }

      // Each lookup searches the whole subtree from rootView. If an id occurs more than once, only
      // one match is used.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer_divider_view;
      View footerDividerView = rootView.findViewById(id);
      if (footerDividerView == null) {
        break missingId;
      }

      // All seven children are non-null here, and the root must itself be a ConstraintLayout for
      // the cast to succeed.
      return new IndicatorYellowBinding((ConstraintLayout) rootView, topDividerView, indicatorView, bottomDividerView, yellowView, recyclerView, titleText, footerDividerView);
    }
    // For example, with yellow_view absent, the first three lookups succeed, the fourth breaks
    // out, and the exception text ends with the resource name of R.id.yellow_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
