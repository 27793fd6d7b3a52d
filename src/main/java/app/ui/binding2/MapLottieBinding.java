/*
 * Binds the eighteen child views of a FrameLayout-rooted layout: image views, three LinearLayouts,
 * a ConstraintLayout, a TextureMapView, a seek bar, a frame with a LottieAnimationView, and text
 * views. inflate builds the view tree from R.layout.map_lottie and passes its root to bind. bind
 * can also take an already inflated root directly. It checks each child in a fixed order and
 * throws on the first one missing, so an instance returned by bind has every field set.
 */
package app.ui.binding2;

import android.view.ViewGroup;
import app.text.StringDecoder;
import com.oh.app.R;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.TextureMapView;
import com.oh.app.view.RobotoMediumTextView;

public final class MapLottieBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final View overlayView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final ImageView fifthImage;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final LinearLayout middleLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextureMapView mapView;

    @NonNull
    public final AppCompatSeekBar seekBar;

    @NonNull
    public final FrameLayout animationFrame;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final RobotoMediumTextView titleText;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * Takes nineteen arguments in the order bind passes them. Several share types: five
     * ImageViews, three LinearLayouts and two TextViews. Reordering them would still compile but
     * would store the wrong views in the fields.
     */
    public MapLottieBinding(@NonNull FrameLayout root, @NonNull View overlayView,
            @NonNull AppCompatImageView imageView, @NonNull ImageView firstImage,
            @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
            @NonNull ImageView fourthImage, @NonNull ImageView fifthImage,
            @NonNull LinearLayout topLayout, @NonNull LinearLayout middleLayout,
            @NonNull LinearLayout bottomLayout, @NonNull ConstraintLayout containerLayout,
            @NonNull TextureMapView mapView, @NonNull AppCompatSeekBar seekBar,
            @NonNull FrameLayout animationFrame, @NonNull LottieAnimationView lottieView,
            @NonNull RobotoMediumTextView titleText, @NonNull TextView primaryText,
            @NonNull TextView secondaryText) {
        this.root = root;
        this.overlayView = overlayView;
        this.imageView = imageView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.containerLayout = containerLayout;
        this.mapView = mapView;
        this.seekBar = seekBar;
        this.animationFrame = animationFrame;
        this.lottieView = lottieView;
        this.titleText = titleText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

  /**
   * Performs up to eighteen lookups, one per child, in field order, and never inflates.
   */
  @NonNull
  public static MapLottieBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still set, so the message after the block names
    // exactly that child. For example, a missing seek_bar is reported after twelve successful
    // lookups.
    missingId: {
      id = R.id.overlay_view;
      View overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = rootView.findViewById(id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = rootView.findViewById(id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.fifth_image;
      ImageView fifthImage = rootView.findViewById(id);
      if (fifthImage == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.middle_layout;
      LinearLayout middleLayout = rootView.findViewById(id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container_layout;
      ConstraintLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      // The TextureMapView type comes from the declared local variable. A view of another class
      // under this id therefore throws ClassCastException at this assignment rather than taking
      // the missing-id path.
      id = R.id.map_view;
      TextureMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.animation_frame;
      FrameLayout animationFrame = rootView.findViewById(id);
      if (animationFrame == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.title_text;
      RobotoMediumTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups return non-null views, and the root itself must be
      // a FrameLayout.
      return new MapLottieBinding((FrameLayout) rootView, overlayView, imageView, firstImage, secondImage, thirdImage, fourthImage, fifthImage, topLayout, middleLayout, bottomLayout, containerLayout, mapView, seekBar, animationFrame, lottieView, titleText, primaryText, secondaryText);
    }
    // The resource name of the id that failed is appended to the prefix from StringDecoder to form
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }

  /**
   * Convenience form with no parent. The root is inflated without layout params from a parent and
   * stays detached.
   */
  @NonNull
  public static MapLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static MapLottieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which the
    // FrameLayout cast in bind requires. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.map_lottie, parent, false);
    // Adding the view by hand gives the same hierarchy as inflating with attachToRoot true, while
    // keeping root pointed at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if it throws, root has already been added to
    // parent.
    return bind(root);
  }
}
