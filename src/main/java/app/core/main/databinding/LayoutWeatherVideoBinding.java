/*
 * Binds the weather video card's views to fields. bind finds the title and the video pager inside
 * a root that is already inflated, and fails at once when either is absent.
 */
package app.core.main.databinding;

import app.text.StringDecoder;
import com.oh.app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.weather.video.WeatherVideo;
import h.r.a.BannerPager;

/**
 * The weather video card: the video pager and the title of the shown video.
 */
public final class LayoutWeatherVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final BannerPager<WeatherVideo> vpVideos;

  public LayoutWeatherVideoBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView tvTitle,
      @NonNull BannerPager<WeatherVideo> vpVideos) {
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
    this.vpVideos = vpVideos;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutWeatherVideoBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A labelled block: break leaves it with id set to the lookup that failed, and only a full
    // success returns from inside.
    missingId: {
      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp_videos;
      BannerPager<WeatherVideo> vpVideos = rootView.findViewById(id);
      if (vpVideos == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutWeatherVideoBinding((ConstraintLayout) rootView, tvTitle, vpVideos);
    }
    // If the title is found but the pager is not, id still holds R.id.vp_videos here. The message
    // then ends with that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decodeString("").concat(missingId));
  }
}
