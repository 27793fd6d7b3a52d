/*
 * Binds a panel layout whose root is a LinearLayoutCompat. bind finds sixteen children by id in a
 * fixed order, and the constructor keeps them with the root in final fields. The children are text
 * and image views, two panels, three rows, a refresh state view, an indicator, a frame and a value
 * text. If any lookup returns null, bind throws a NullPointerException naming the first absent id,
 * and no partly built binding is returned.
 */
package app.ui.binding2;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.oh.app.main.home.view.RefreshStateView;
import com.oh.app.main.view.IndicatorView;
import com.oh.app.view.OhTypefaceTextView;

public final class LinearPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final IndicatorView indicatorView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    /**
     * The two panels are plain LinearLayout, while the three rows are LinearLayoutCompat. Changing
     * a view's class in the layout means changing the field type here, in the constructor and in
     * bind.
     */
    @NonNull
    public final LinearLayout firstPanel;
    @NonNull
    public final LinearLayout secondPanel;
    @NonNull
    public final LinearLayoutCompat firstRow;
    @NonNull
    public final LinearLayoutCompat secondRow;
    @NonNull
    public final LinearLayoutCompat thirdRow;
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final RefreshStateView refreshState;
    @NonNull
    public final AppCompatImageView thirdIcon;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final OhTypefaceTextView valueText;
    @NonNull
    public final AppCompatImageView arrowIcon;

    /**
     * Parameters are positional, and several share a type, such as the five image views and the
     * three rows. bind passes them in declaration order; swapping two of the same type compiles
     * but binds the wrong view.
     */
    public LinearPanelBinding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull AppCompatImageView imageView,
            @NonNull IndicatorView indicatorView,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull LinearLayout firstPanel,
            @NonNull LinearLayout secondPanel,
            @NonNull LinearLayoutCompat firstRow,
            @NonNull LinearLayoutCompat secondRow,
            @NonNull LinearLayoutCompat thirdRow,
            @NonNull AppCompatImageView firstIcon,
            @NonNull AppCompatImageView secondIcon,
            @NonNull RefreshStateView refreshState,
            @NonNull AppCompatImageView thirdIcon,
            @NonNull FrameLayout contentFrame,
            @NonNull OhTypefaceTextView valueText,
            @NonNull AppCompatImageView arrowIcon) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.indicatorView = indicatorView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.refreshState = refreshState;
        this.thirdIcon = thirdIcon;
        this.contentFrame = contentFrame;
        this.valueText = valueText;
        this.arrowIcon = arrowIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

  @NonNull
  public static LinearPanelBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Every null check breaks to the same place after this block, and id tells which check failed.
    missingId: {
      // Lookup order decides which id is reported. With both title_text and arrow_icon absent, the
      // block breaks at title_text and the message names it.
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      // The lookup result is cast to the typed local, so a view with this id but of another class
      // fails with ClassCastException instead of taking the null path.
      IndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.first_panel;
      LinearLayout firstPanel = rootView.findViewById(id);
      if (firstPanel == null) {
        break missingId;
      }

      id = R.id.second_panel;
      LinearLayout secondPanel = rootView.findViewById(id);
      if (secondPanel == null) {
        break missingId;
      }

      id = R.id.first_row;
      LinearLayoutCompat firstRow = rootView.findViewById(id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_row;
      LinearLayoutCompat secondRow = rootView.findViewById(id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.third_row;
      LinearLayoutCompat thirdRow = rootView.findViewById(id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.first_icon;
      AppCompatImageView firstIcon = rootView.findViewById(id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = rootView.findViewById(id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.refresh_state;
      RefreshStateView refreshState = rootView.findViewById(id);
      if (refreshState == null) {
        break missingId;
      }

      id = R.id.third_icon;
      AppCompatImageView thirdIcon = rootView.findViewById(id);
      if (thirdIcon == null) {
        break missingId;
      }

      // Each id is searched in rootView's whole subtree, so if an id occurs twice, only one of
      // those views is bound.
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.value_text;
      OhTypefaceTextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so a root of another type throws
      // ClassCastException even after all sixteen children were found.
      return new LinearPanelBinding((LinearLayoutCompat) rootView, imageView, indicatorView, titleText, subtitleText, firstPanel, secondPanel, firstRow, secondRow, thirdRow, firstIcon, secondIcon, refreshState, thirdIcon, contentFrame, valueText, arrowIcon);
    }
    // getResourceName turns id into text for the message, and it throws
    // Resources.NotFoundException itself if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
