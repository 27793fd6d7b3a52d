/*
 * Gives typed access to the twenty-four child views of a header layout, plus its ConstraintLayout
 * root. bind looks up each child id in a fixed order and passes the results, in the same order, to
 * the constructor. When a lookup returns null, bind throws a NullPointerException naming that id
 * instead of returning a partial binding. The field names are generic and do not match the ids, so
 * the comments on the fields record which id fills each one.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.oh.app.view.FlashButton;
import com.oh.app.view.MediumBoldTextView;
import com.oh.app.view.OhTypefaceTextView;

public final class FlashButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled by bind from the head_bind_phone_button id.
   */
  @NonNull
  public final Button leftButton;

  @NonNull
  public final FlashButton flashButton;

  /**
   * Filled from head_login_button.
   */
  @NonNull
  public final Button rightButton;

  /**
   * Filled from head_medal_layout, not from content_layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from head_login_layout.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Filled from head_avatar.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Filled from head_check_in_icon.
   */
  @NonNull
  public final ImageView imageView1;

  /**
   * Filled from head_medal_icon.
   */
  @NonNull
  public final ImageView imageView2;

  /**
   * Filled from head_level_icon.
   */
  @NonNull
  public final ImageView imageView3;

  /**
   * Filled from head_season_cover.
   */
  @NonNull
  public final ImageView imageView4;

  /**
   * Filled from head_season_shadow; imageView4 and imageView5 are looked up one after the other.
   */
  @NonNull
  public final ImageView imageView5;

  /**
   * Filled from head_level_progress.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled from head_bind_phone_layout.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  /**
   * Filled from head_level_prompt_layout.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Filled from head_check_in_animation.
   */
  @NonNull
  public final LottieAnimationView animationView1;

  /**
   * Filled from head_check_in_hint_animation.
   */
  @NonNull
  public final LottieAnimationView animationView2;

  /**
   * Filled from head_shortcuts.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from head_prompt_days.
   */
  @NonNull
  public final TextView textView1;

  /**
   * Filled from head_prompt_level.
   */
  @NonNull
  public final TextView textView2;

  /**
   * Filled from head_level_count.
   */
  @NonNull
  public final OhTypefaceTextView typefaceText1;

  /**
   * Filled from head_level_title.
   */
  @NonNull
  public final OhTypefaceTextView typefaceText2;

  /**
   * Filled from head_nickname.
   */
  @NonNull
  public final MediumBoldTextView boldText;

  /**
   * Filled from head_signature.
   */
  @NonNull
  public final TextView textView3;

  /**
   * Filled from head_level_cap, the last lookup in bind.
   */
  @NonNull
  public final OhTypefaceTextView typefaceText3;

  /**
   * Takes twenty-five references in field order, and bind passes them by position. Several
   * parameters share a type (three Buttons counting flashButton's slot between them, five
   * ImageViews, three plain TextViews, three OhTypefaceTextViews), so reordering them would still
   * compile but would silently swap views.
   */
  public FlashButtonBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button leftButton,
      @NonNull FlashButton flashButton, @NonNull Button rightButton,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameLayout,
      @NonNull AppCompatImageView iconImage, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LottieAnimationView animationView1, @NonNull LottieAnimationView animationView2,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull OhTypefaceTextView typefaceText1, @NonNull OhTypefaceTextView typefaceText2,
      @NonNull MediumBoldTextView boldText, @NonNull TextView textView3,
      @NonNull OhTypefaceTextView typefaceText3) {
    this.rootLayout = rootLayout;
    this.leftButton = leftButton;
    this.flashButton = flashButton;
    this.rightButton = rightButton;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.iconImage = iconImage;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.progressBar = progressBar;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.animationView1 = animationView1;
    this.animationView2 = animationView2;
    this.recyclerView = recyclerView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.typefaceText1 = typefaceText1;
    this.typefaceText2 = typefaceText2;
    this.boldText = boldText;
    this.textView3 = textView3;
    this.typefaceText3 = typefaceText3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FlashButtonBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id lives outside the labeled block so that, after a break, it keeps the id of the lookup
    // that failed.
    missingId: {
      id = R.id.head_bind_phone_button;
      Button leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.head_check_in_button;
      FlashButton flashButton = rootView.findViewById(id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.head_login_button;
      Button rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.head_medal_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.head_login_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.head_avatar;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.head_check_in_icon;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.head_medal_icon;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.head_level_icon;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.head_season_cover;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.head_season_shadow;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.head_level_progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.head_bind_phone_layout;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.head_level_prompt_layout;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.head_check_in_animation;
      LottieAnimationView animationView1 = rootView.findViewById(id);
      if (animationView1 == null) {
        break missingId;
      }

      id = R.id.head_check_in_hint_animation;
      LottieAnimationView animationView2 = rootView.findViewById(id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.head_shortcuts;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.head_prompt_days;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.head_prompt_level;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.head_level_count;
      OhTypefaceTextView typefaceText1 = rootView.findViewById(id);
      if (typefaceText1 == null) {
        break missingId;
      }

      id = R.id.head_level_title;
      OhTypefaceTextView typefaceText2 = rootView.findViewById(id);
      if (typefaceText2 == null) {
        break missingId;
      }

      id = R.id.head_nickname;
      MediumBoldTextView boldText = rootView.findViewById(id);
      if (boldText == null) {
        break missingId;
      }

      id = R.id.head_signature;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.head_level_cap;
      OhTypefaceTextView typefaceText3 = rootView.findViewById(id);
      if (typefaceText3 == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed; the cast requires the root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new FlashButtonBinding((ConstraintLayout) rootView, leftButton, flashButton, rightButton, contentLayout, frameLayout, iconImage, imageView1, imageView2, imageView3, imageView4, imageView5, progressBar, linearLayout1, linearLayout2, animationView1, animationView2, recyclerView, textView1, textView2, typefaceText1, typefaceText2, boldText, textView3, typefaceText3);
    }
    // For example, if head_level_progress is absent, the first eleven lookups succeed, the twelfth
    // breaks out, and the name resolved here ends in id/head_level_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
