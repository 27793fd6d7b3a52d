/*
 * Holds a LinearLayout root with an ImageView, a RecyclerView and a TextView. The views come only
 * from the constructor's caller, and getRoot returns the LinearLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ImageListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the four views unchanged and checks none of them.
   */
  public ImageListBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull RecyclerView listView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.listView = listView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
