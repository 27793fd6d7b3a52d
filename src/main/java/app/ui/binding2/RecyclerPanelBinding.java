/*
 * Binds a ConstraintLayout-rooted panel holding a RecyclerView, a RobotoMediumTextView and two
 * plain View dividers. bind looks the four children up in constructor order. It returns the
 * binding only if all four are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.oh.app.view.RobotoMediumTextView;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RobotoMediumTextView titleText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * divider1 and divider2 are both plain Views, so swapping them among the arguments compiles but
   * misassigns them.
   */
  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull RobotoMediumTextView titleText,
      @NonNull View divider1, @NonNull View divider2) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleText = titleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView must be the panel's root, because lookups search only that view and its descendants.
   */
  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves id at the first id that found nothing and skips the return.
    missingId: {
      id = R.id.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The dividers are read as plain View, so any view type with these ids is accepted.
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      // Example: if list_view, title_text and divider1 are found but divider2 is not, the
      // exception names divider2.
      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, listView, titleText, divider1, divider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
