/*
 * Binds the constellation detail layout. inflate creates the view tree from
 * R.layout.constellation_detail, bind looks up nineteen children by id, and the constructor stores
 * them with the constraint-layout root in final fields. The one-argument inflate calls the
 * three-argument form, and that form calls bind, so every path ends in the same lookup and the
 * same failure. A binding is returned only when every lookup succeeds; otherwise a
 * NullPointerException names the first id not found.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.oh.app.calvilor.constellation.ConstellationRatingView;
import com.oh.app.view.RobotoMediumTextView;

public final class ConstellationDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout contentFrame;
    /**
     * The three dividers are typed as plain View, so only View methods are available on them
     * without a cast.
     */
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final RobotoMediumTextView headingText;
    /**
     * The five rating views are numbered in the order bind looks them up, matching the ids
     * rating_view1 to rating_view5.
     */
    @NonNull
    public final ConstellationRatingView ratingView1;
    @NonNull
    public final View divider3;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final ConstellationRatingView ratingView2;
    @NonNull
    public final ConstellationRatingView ratingView3;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final ConstellationRatingView ratingView4;
    @NonNull
    public final ConstellationRatingView ratingView5;

    /**
     * Parameters are positional, and several share a type: five TextViews, five rating views and
     * three dividers. Swapping two of the same type compiles but wires the wrong view to a field.
     */
    public ConstellationDetailBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout contentFrame,
            @NonNull View divider1,
            @NonNull View divider2,
            @NonNull RobotoMediumTextView headingText,
            @NonNull ConstellationRatingView ratingView1,
            @NonNull View divider3,
            @NonNull AppCompatImageView iconImage,
            @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout rightLayout,
            @NonNull ConstellationRatingView ratingView2,
            @NonNull ConstellationRatingView ratingView3,
            @NonNull Toolbar toolbar,
            @NonNull TextView textView1,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull TextView textView5,
            @NonNull ConstellationRatingView ratingView4,
            @NonNull ConstellationRatingView ratingView5) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.headingText = headingText;
        this.ratingView1 = ratingView1;
        this.divider3 = divider3;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.ratingView2 = ratingView2;
        this.ratingView3 = ratingView3;
        this.toolbar = toolbar;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.ratingView4 = ratingView4;
        this.ratingView5 = ratingView5;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

  @NonNull
  public static ConstellationDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block straight to the code after it, skipping the
    // constructor. id is assigned before each lookup, so at the throw it names the view that was
    // being searched for.
    missingId: {
      // Lookups run in this fixed order, and only the earliest absent id is reported. For example,
      // with both divider2 and toolbar absent, the block breaks at divider2 and the message names
      // divider2.
      id = R.id.content_frame;
      // findViewById searches rootView and its descendants, and the result is cast to the local's
      // declared type. A view found under this id but of another class therefore throws
      // ClassCastException instead of taking the null path.
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.heading_text;
      RobotoMediumTextView headingText = rootView.findViewById(id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.rating_view1;
      ConstellationRatingView ratingView1 = rootView.findViewById(id);
      if (ratingView1 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.left_layout;
      LinearLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.rating_view2;
      ConstellationRatingView ratingView2 = rootView.findViewById(id);
      if (ratingView2 == null) {
        break missingId;
      }

      id = R.id.rating_view3;
      ConstellationRatingView ratingView3 = rootView.findViewById(id);
      if (ratingView3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.text_view1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.text_view5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.rating_view4;
      ConstellationRatingView ratingView4 = rootView.findViewById(id);
      if (ratingView4 == null) {
        break missingId;
      }

      id = R.id.rating_view5;
      ConstellationRatingView ratingView5 = rootView.findViewById(id);
      if (ratingView5 == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a layout whose top view is another type
      // fails here after all nineteen children were found.
      return new ConstellationDetailBinding((ConstraintLayout) rootView, contentFrame, divider1, divider2, headingText, ratingView1, divider3, iconImage, leftLayout, rightLayout, ratingView2, ratingView3, toolbar, textView1, textView2, textView3, textView4, textView5, ratingView4, ratingView5);
    }
    // getResourceName turns the stored id into its resource name, which is appended to
    // StringDecoder's result to form the message. getResourceName itself throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  @NonNull
  public static ConstellationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means the inflated root gets no layout
    // params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstellationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params for the new root;
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.constellation_detail, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly. With
    // a null parent this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the inflated view already added
    // to parent.
    return bind(root);
  }
}
