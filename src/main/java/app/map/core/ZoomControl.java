/*
 * Vertical pair of zoom-in and zoom-out buttons, drawn from asset bitmaps scaled by
 * HeaderConstants.scale, that drive the map through an IAMapDelegate. The constructor loads each
 * bitmap in raw and scaled form, then wires touch listeners: press shows the pressed image, and
 * release restores the normal one and animates the camera one zoom step, but only while the map is
 * loaded and the zoom is short of the limit in that direction. setZoomLevel shows a disabled image
 * when the zoom sits exactly at a limit, and setPosition changes vertical gravity in the parent
 * layout. destroy removes the buttons and drops the bitmap references, after which the view fields
 * are null.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import app.camera.CameraMessages;
import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

public final class ZoomControl extends LinearLayout
{
	public ImageView zoomInView;
  /**
   * The Raw fields hold bitmaps as loaded from assets; the matching unsuffixed fields hold the
   * results of scaleBitmap, and only those are shown in the buttons.
   */
  public Bitmap zoomInRaw;
  public Bitmap zoomInDisabledRaw;
  public Bitmap zoomOutRaw;
  public Bitmap zoomOutDisabledRaw;
  public Bitmap zoomInPressedRaw;
  public Bitmap zoomOutPressedRaw;
	public ImageView zoomOutView;
  public Bitmap zoomInNormal;
  public Bitmap zoomInDisabled;
  public Bitmap zoomOutNormal;
  public Bitmap zoomOutDisabled;
  public Bitmap zoomInPressed;
  public Bitmap zoomOutPressed;
	/**
	 * Supplies the zoom limits, current zoom, map-loaded state and camera animation used by both
	 * touch listeners and setZoomLevel.
	 */
	public IAMapDelegate mapDelegate;

  public ZoomControl(Context paramContext, IAMapDelegate paramDelegate)
  {
    super(paramContext);
    this.mapDelegate = paramDelegate;
    try
    {
      // Each asset is loaded and then scaled; an exception anywhere in this block skips the rest
      // of the constructor, including adding the buttons, and is only logged.
      this.zoomInRaw = ProjectionMath.loadAssetBitmap(paramContext, StringDecoder.decodeString(""));
      this.zoomInNormal = ProjectionMath.scaleBitmap(this.zoomInRaw, HeaderConstants.scale);
      this.zoomInDisabledRaw = ProjectionMath.loadAssetBitmap(paramContext, StringDecoder.decodeString(""));
      this.zoomInDisabled = ProjectionMath.scaleBitmap(this.zoomInDisabledRaw, HeaderConstants.scale);
      this.zoomOutRaw = ProjectionMath.loadAssetBitmap(paramContext, StringDecoder.decodeString(""));
      this.zoomOutNormal = ProjectionMath.scaleBitmap(this.zoomOutRaw, HeaderConstants.scale);
      this.zoomOutDisabledRaw = ProjectionMath.loadAssetBitmap(paramContext, StringDecoder.decodeString(""));
      this.zoomOutDisabled = ProjectionMath.scaleBitmap(this.zoomOutDisabledRaw, HeaderConstants.scale);
      this.zoomInPressedRaw = ProjectionMath.loadAssetBitmap(paramContext, StringDecoder.decodeString(""));
      this.zoomInPressed = ProjectionMath.scaleBitmap(this.zoomInPressedRaw, HeaderConstants.scale);
      this.zoomOutPressedRaw = ProjectionMath.loadAssetBitmap(paramContext, StringDecoder.decodeString(""));
      this.zoomOutPressed = ProjectionMath.scaleBitmap(this.zoomOutPressedRaw, HeaderConstants.scale);
      this.zoomInView = new ImageView(paramContext);
      this.zoomInView.setImageBitmap(this.zoomInNormal);
      this.zoomInView.setClickable(true);
      this.zoomOutView = new ImageView(paramContext);
      this.zoomOutView.setImageBitmap(this.zoomOutNormal);
      this.zoomOutView.setClickable(true);
      this.zoomInView.setOnTouchListener(new OnTouchListener()
      {
        @Override
        public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
        {
          try
          {
            // Touches do nothing until the map is loaded, or while zoom is at or above the
            // maximum, so at the limit neither the pressed image nor a zoom step appears.
            if ((ZoomControl.this.mapDelegate.getZoomLevel() < ZoomControl.this.mapDelegate.getMaxZoomLevel()) && (ZoomControl.this.mapDelegate.isMaploaded()))
            {
              // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; the zoom happens on
              // release, not on press.
              if (paramMotionEvent.getAction() == 0)
              {
                ZoomControl.this.zoomInView.setImageBitmap(ZoomControl.this.zoomInPressed);
              }
              else if (paramMotionEvent.getAction() == 1)
              {
                ZoomControl.this.zoomInView.setImageBitmap(ZoomControl.this.zoomInNormal);
                try
                {
                  IAMapDelegate localDelegate = ZoomControl.this.mapDelegate;
                  // The zoom-in message is built here as type zoomBy with amount 1.0, whereas
                  // zoom-out takes a prebuilt message from CameraMessages.
                  AbstractCameraUpdateMessage localMessage = new CameraMessage();
                  localMessage.nowType = AbstractCameraUpdateMessage.Type.zoomBy;
                  localMessage.amount = 1.0F;
                  localDelegate.animateCamera(localMessage);
                }
                catch (RemoteException localRemoteException)
                {
                  ErrorReporter.reportThrowable(localRemoteException, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                  localRemoteException.printStackTrace();
                }
              }
            }
          }
          catch (Throwable localThrowable)
          {
            localThrowable.printStackTrace();
          }
          // Returning false leaves the event unconsumed, so the ImageView's own clickable handling
          // still runs.
          return false;
        }
      });
      this.zoomOutView.setOnTouchListener(new OnTouchListener()
      {
        @Override
        public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
        {
          try
          {
            // Mirror of the zoom-in check, against the minimum zoom instead of the maximum.
            if ((ZoomControl.this.mapDelegate.getZoomLevel() > ZoomControl.this.mapDelegate.getMinZoomLevel()) && (ZoomControl.this.mapDelegate.isMaploaded()))
            {
              if (paramMotionEvent.getAction() == 0)
              {
                ZoomControl.this.zoomOutView.setImageBitmap(ZoomControl.this.zoomOutPressed);
              }
              else if (paramMotionEvent.getAction() == 1)
              {
                ZoomControl.this.zoomOutView.setImageBitmap(ZoomControl.this.zoomOutNormal);
                ZoomControl.this.mapDelegate.animateCamera(CameraMessages.zoomOutMessage());
              }
            }
          }
          catch (Throwable localThrowable)
          {
            LogMessages.logThrowable("", localThrowable, StringDecoder.decodeString(""));
            return false;
          }
          return false;
        }
      });
      this.zoomInView.setPadding(0, 0, 20, -2);
      this.zoomOutView.setPadding(0, 0, 20, 20);
      // Vertical orientation stacks zoom-in above zoom-out, in the order they are added below.
      setOrientation(LinearLayout.VERTICAL);
      addView(this.zoomInView);
      addView(this.zoomOutView);
      return;
    }
    catch (Throwable localThrowable)
    {
      LogMessages.logThrowable("", localThrowable, StringDecoder.decodeString(""));
    }
  }

  public final void setZoomLevel(float paramFloat)
  {
    try
    {
      // With limits 3 and 20: a level of 10 shows both normal images, 3 disables zoom-out, and 20
      // disables zoom-in.
      if ((paramFloat < this.mapDelegate.getMaxZoomLevel()) && (paramFloat > this.mapDelegate.getMinZoomLevel()))
      {
        this.zoomInView.setImageBitmap(this.zoomInNormal);
        this.zoomOutView.setImageBitmap(this.zoomOutNormal);
        return;
      }
      // Limits are compared with exact float equality, so a level outside the range leaves both
      // images unchanged; if min equals max, this branch is the one taken.
      if (paramFloat == this.mapDelegate.getMinZoomLevel())
      {
        this.zoomOutView.setImageBitmap(this.zoomOutDisabled);
        this.zoomInView.setImageBitmap(this.zoomInNormal);
        return;
      }
      if (paramFloat == this.mapDelegate.getMaxZoomLevel())
      {
        this.zoomInView.setImageBitmap(this.zoomInDisabled);
        this.zoomOutView.setImageBitmap(this.zoomOutNormal);
        return;
      }
    }
    catch (Throwable localThrowable)
    {
      LogMessages.logThrowable("", localThrowable, StringDecoder.decodeString(""));
    }
  }

  public final void destroy()
  {
    try
    {
      // The buttons are detached first; only zoomInNormal goes through
      // ProjectionMath.releaseBitmap, and the other bitmaps are just unreferenced.
      removeAllViews();
      ProjectionMath.releaseBitmap(this.zoomInNormal);
      this.zoomInNormal = null;
      this.zoomInDisabled = null;
      this.zoomOutNormal = null;
      this.zoomOutDisabled = null;
      this.zoomInPressed = null;
      this.zoomOutPressed = null;
      if (this.zoomInRaw != null)
      {
        this.zoomInRaw = null;
      }
      if (this.zoomInDisabledRaw != null)
      {
        this.zoomInDisabledRaw = null;
      }
      if (this.zoomOutRaw != null)
      {
        this.zoomOutRaw = null;
      }
      if (this.zoomOutDisabledRaw != null)
      {
        this.zoomOutDisabledRaw = null;
      }
      if (this.zoomInPressedRaw != null)
      {
        this.zoomInPressedRaw = null;
      }
      if (this.zoomOutPressedRaw != null)
      {
        this.zoomOutPressedRaw = null;
      }
      this.zoomInView = null;
      this.zoomOutView = null;
      return;
    }
    catch (Throwable localThrowable)
    {
      LogMessages.logThrowable("", localThrowable, StringDecoder.decodeString(""));
    }
  }

  public final void setPosition(int paramInt)
  {
    try
    {
      // The cast needs the control to sit in a MapWidgetLayout; otherwise the exception is only
      // logged and the position is unchanged.
      MapWidgetLayout.LayoutParams localLayoutParams = (MapWidgetLayout.LayoutParams)getLayoutParams();
      // 16 is Gravity.CENTER_VERTICAL and 80 is Gravity.BOTTOM; any other value keeps the current
      // gravity but still reapplies the params.
      if (paramInt == 1)
        localLayoutParams.gravity = 16;
      else if (paramInt == 2)
        localLayoutParams.gravity = 80;
      setLayoutParams(localLayoutParams);
      return;
    }
    catch (Throwable localThrowable)
    {
      LogMessages.logThrowable("", localThrowable, StringDecoder.decodeString(""));
    }
  }
}
