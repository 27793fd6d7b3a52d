/*
 * Supplies info-window views and window actions for map point overlays. It picks among a
 * caller-set InfoWindowAdapter, a caller-set CommonInfoWindowAdapter and two built-in defaults, in
 * that order. Both defaults, made in the constructor, lazily build a vertical LinearLayout with
 * black title and snippet TextViews over a shared nine-patch background. They store that layout in
 * this helper's fields, so setContents can later change its text in place. Views returned by a
 * caller-set adapter are passed to reportInfoWindow for analytics; default views are not.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.InfoWindowParams;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.Marker;
import com.autonavi.base.amap.api.mapcore.infowindow.IInfoWindowAction;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

public final class InfoWindowHelper
{
  public BaseOverlay overlay;
  /**
   * Caller-set adapters. When both are non-null, infoWindowAdapter is checked first in
   * getInfoWindow2, getInfoContents2 and getWindowAction.
   */
  public AMap.CommonInfoWindowAdapter commonInfoWindowAdapter = null;
  public AMap.InfoWindowAdapter infoWindowAdapter = null;

  /**
   * Layout built by whichever default adapter builds it last; titleView and snippetView are its
   * children and setContents edits them directly.
   */
  public View infoWindowView;
  /**
   * Nine-patch loaded lazily by either default adapter or by getBackground and then reused;
   * release detaches it and clears it under the instance lock.
   */
  public Drawable background = null;
  public TextView titleView;
  public TextView snippetView;

  /**
   * getWindowAction returns imageWindowAction for image-style adapters and defaultWindowAction
   * otherwise.
   */
  public IInfoWindowAction defaultWindowAction;
  public IInfoWindowAction imageWindowAction;

  public AMap.CommonInfoWindowAdapter defaultCommonAdapter;
  public AMap.InfoWindowAdapter defaultInfoWindowAdapter;

  /**
   * Read under the instance lock by isInfoWindowEnabled.
   */
  public boolean infoWindowEnabled = true;
  public Context context;

  public InfoWindowHelper(Context context)
  {
    this.context = context;
    // getInfoContents returns null, so this default adapter supplies only the full window through
    // getInfoWindow.
    this.defaultInfoWindowAdapter = new AMap.InfoWindowAdapter()
    {
      @Override
      public final View getInfoContents(Marker marker)
      {
        return null;
      }

      @Override
      public final View getInfoWindow(Marker marker)
      {
        try
        {
          if (background == null)
          {
            background = DeviceUtils.loadNinePatchDrawable(InfoWindowHelper.this.context, StringDecoder.decodeString(""));
          }
          // The layout is built only once, with the first marker's title and snippet; later calls
          // return that same view, and later text changes go through setContents.
          if (infoWindowView == null)
          {
            infoWindowView = new LinearLayout(InfoWindowHelper.this.context);
            infoWindowView.setBackground(background);
            titleView = new TextView(InfoWindowHelper.this.context);
            titleView.setText(marker.getTitle());
            titleView.setTextColor(Color.BLACK);
            snippetView = new TextView(InfoWindowHelper.this.context);
            snippetView.setTextColor(Color.BLACK);
            snippetView.setText(marker.getSnippet());
            ((LinearLayout) infoWindowView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) infoWindowView).addView(titleView);
            ((LinearLayout) infoWindowView).addView(snippetView);
          }
        }
        catch (Throwable e)
        {
          // A failure, including a failed background load, is only logged; infoWindowView is still
          // returned and is null if the layout was never built.
          String errCreate = "";
          String errMsg = StringDecoder.decodeString("");
          LogMessages.logError(errCreate, e, errMsg);
        }
        return infoWindowView;
      }
    };

    // Caches a single InfoWindowParams. Its first call rebuilds infoWindowView, titleView and
    // snippetView even if the other default adapter already built them.
    this.defaultCommonAdapter = new AMap.CommonInfoWindowAdapter()
    {
      private InfoWindowParams params = null;

      @Override
      public final InfoWindowParams getInfoWindowParams(BasePointOverlay overlay)
      {
        try
        {
          // The overlay argument is not used; once params is set, every later call returns the
          // same object.
          if (params == null)
          {
            params = new InfoWindowParams();
            if (background == null)
            {
              background = DeviceUtils.loadNinePatchDrawable(InfoWindowHelper.this.context, StringDecoder.decodeString(""));
            }
            infoWindowView = new LinearLayout(InfoWindowHelper.this.context);
            infoWindowView.setBackground(background);
            titleView = new TextView(InfoWindowHelper.this.context);
            titleView.setText(StringDecoder.decodeString(""));
            titleView.setTextColor(Color.BLACK);
            snippetView = new TextView(InfoWindowHelper.this.context);
            snippetView.setTextColor(Color.BLACK);
            snippetView.setText(StringDecoder.decodeString(""));
            ((LinearLayout) infoWindowView).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) infoWindowView).addView(titleView);
            ((LinearLayout) infoWindowView).addView(snippetView);
            // getWindowAction maps only type 1 to imageWindowAction.
            params.setInfoWindowType(2);
            params.setInfoWindow(infoWindowView);
          }
          return params;
        }
        catch (Throwable e)
        {
          String errCreate = "";
          String errMsg = StringDecoder.decodeString("");
          LogMessages.logError(errCreate, e, errMsg);
          // On failure the caller sees null params, so getInfoWindow2 and getInfoContents2 return
          // null.
          return null;
        }
      }
    };
  }

  /**
   * Reports only when the view, overlay and its position are all non-null and Analytics is
   * enabled. The view's text is extracted and sent with the position only if it is non-empty.
   */
  public static void reportInfoWindow(View infoWindow, BasePointOverlay pointOverlay)
  {
    if (infoWindow != null && pointOverlay != null && pointOverlay.getPosition() != null)
    {
      if (Analytics.enabled)
      {
        String description = ProjectionMath.extractViewText(infoWindow);
        if (!TextUtils.isEmpty(description))
        {
          Analytics.getInstance().report(pointOverlay.getPosition(), description, "");
        }
      }
    }
  }

  /**
   * Retrieve the info window view for the given overlay.
   * @param overlay BasePointOverlay.
   * @return View
   */
  public final View getInfoWindow2(BasePointOverlay overlay)
  {
    if (this.infoWindowAdapter != null)
    {
      // The overlay is cast to Marker, so a different BasePointOverlay subtype throws
      // ClassCastException here.
      View infoWindow = this.infoWindowAdapter.getInfoWindow((Marker) overlay);
      reportInfoWindow(infoWindow, overlay);
      return infoWindow;
    }
    else if (this.commonInfoWindowAdapter != null)
    {
      InfoWindowParams params = this.commonInfoWindowAdapter.getInfoWindowParams(overlay);
      if (params != null)
      {
        View infoWindow = params.getInfoWindow();
        reportInfoWindow(infoWindow, overlay);
        return infoWindow;
      }
    }

    // Reached when no caller adapter is set, or when the common adapter returned null params; the
    // default view is not reported.
    InfoWindowParams params = this.defaultCommonAdapter.getInfoWindowParams(overlay);
    if (params != null)
    {
      return params.getInfoWindow();
    }
    return null;
  }

  /**
   * ImageInfoWindowAdapter and MultiPositionInfoWindowAdapter both map to imageWindowAction. Any
   * other caller adapter falls through to the common adapter's params type, and then to
   * defaultWindowAction.
   */
  public final synchronized IInfoWindowAction getWindowAction()
  {
    if (this.infoWindowAdapter != null)
    {
      if (this.infoWindowAdapter instanceof AMap.ImageInfoWindowAdapter)
      {
        return this.imageWindowAction;
      }
      if (this.infoWindowAdapter instanceof AMap.MultiPositionInfoWindowAdapter)
      {
        return this.imageWindowAction;
      }
    }

    if (this.commonInfoWindowAdapter != null)
    {
      // Queried with a null overlay, so a caller's common adapter has to accept null here.
      InfoWindowParams params = this.commonInfoWindowAdapter.getInfoWindowParams(null);
      if (params != null && params.getInfoWindowType() == 1)
      {
        return this.imageWindowAction;
      }
    }

    return this.defaultWindowAction;
  }

  public final synchronized boolean isInfoWindowEnabled()
  {
    return this.infoWindowEnabled;
  }

  /**
   * Uses the same precedence as getInfoWindow2, but returns the contents view from each source
   * instead of the full window.
   */
  public final View getInfoContents2(BasePointOverlay overlay)
  {
    if (this.infoWindowAdapter != null)
    {
      View infoContents = this.infoWindowAdapter.getInfoContents((Marker) overlay);
      reportInfoWindow(infoContents, overlay);
      return infoContents;
    }
    else if (this.commonInfoWindowAdapter != null)
    {
      InfoWindowParams params = this.commonInfoWindowAdapter.getInfoWindowParams(overlay);
      if (params != null)
      {
        View infoContents = params.getInfoContents();
        reportInfoWindow(infoContents, overlay);
        return infoContents;
      }
    }

    InfoWindowParams params = this.defaultCommonAdapter.getInfoWindowParams(overlay);
    if (params != null)
    {
      return params.getInfoContents();
    }
    return null;
  }

  /**
   * Changes only views a default adapter has already built; before that, or after release, every
   * branch is skipped and nothing happens.
   */
  public final void setContents(String contents, String content)
  {
    if (this.titleView != null)
    {
      this.titleView.requestLayout();
      this.titleView.setText(contents);
    }
    if (this.snippetView != null)
    {
      this.snippetView.requestLayout();
      this.snippetView.setText(content);
    }
    if (this.infoWindowView != null)
    {
      this.infoWindowView.requestLayout();
    }
  }

  /**
   * release
   */
  public final void release()
  {
    // Views and context are cleared outside the lock. The background and infoWindowAdapter, which
    // getWindowAction reads under the lock, are cleared inside it.
    this.context = null;
    this.infoWindowView = null;
    this.titleView = null;
    this.snippetView = null;
    synchronized (this)
    {
      ProjectionMath.detachDrawable(this.background);
      this.background = null;
      this.defaultInfoWindowAdapter = null;
      this.infoWindowAdapter = null;
    }

    this.commonInfoWindowAdapter = null;
    this.defaultWindowAction = null;
    this.imageWindowAction = null;
  }

  /**
   * Loads the background on first use; an Exception is printed and null is returned, and a later
   * call tries again.
   */
  public final Drawable getBackground()
  {
    if (this.background == null)
    {
      try
      {
        this.background = DeviceUtils.loadNinePatchDrawable(this.context, StringDecoder.decodeString(""));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return this.background;
  }

  /**
   * An ImageInfoWindowAdapter supplies its own update time; otherwise the common adapter's params
   * time is used, and 0 when neither applies.
   */
  public final long getUpdateTime(BasePointOverlay overlay)
  {
    if (this.infoWindowAdapter != null)
    {
      if (this.infoWindowAdapter instanceof AMap.ImageInfoWindowAdapter)
      {
        return ((AMap.ImageInfoWindowAdapter) this.infoWindowAdapter).getInfoWindowUpdateTime();
      }
    }
    if (this.commonInfoWindowAdapter != null)
    {
      InfoWindowParams params = this.commonInfoWindowAdapter.getInfoWindowParams(overlay);
      if (params != null)
      {
        return params.getInfoWindowUpdateTime();
      }
    }

    return 0L;
  }

}
