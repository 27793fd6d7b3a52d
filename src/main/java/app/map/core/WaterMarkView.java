/*
 * Draws the map scale bar. refreshScale works out metres per pixel at the map centre's latitude
 * and zoom, and picks a round distance for the integer zoom level. It turns that distance into a
 * bar width in pixels, stores the width and label, and triggers a redraw. onDraw puts the label
 * over a line with end ticks at the delegate's watermark position. setScaleVisible shows and
 * recomputes the bar, or hides and clears it.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class WaterMarkView extends View {
    public String text;
    public final int[] scaleDistances;
    public Paint linePaint;
    public Paint textPaint;
    public Rect textBounds;
    public int scaleWidth;
    public IPoint geoCenter;
    public IAMapDelegate mapDelegate;
    public float densityPx;

    public WaterMarkView(Context context, IAMapDelegate iAMapDelegate) {
        super(context);
        this.text = "";
        this.scaleWidth = 0;
        this.densityPx = 0.0f;
        // Indexed by integer zoom level: 21 entries cover levels 0 to 20, with 10000 at level 10.
        // Any other level throws inside the try block and keeps the previous scale.
        this.scaleDistances = new int[]{10000000, 5000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 30000, 20000,
                10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10, 5};
        this.mapDelegate = iAMapDelegate;
        this.linePaint = new Paint();
        this.textPaint = new Paint();
        this.textBounds = new Rect();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(Color.BLACK);
        this.linePaint.setStrokeWidth(2.0f * HeaderConstants.scale);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(20.0f * HeaderConstants.scale);
        // A rounded density factor, used only to set the height of the tick marks above the line.
        this.densityPx = (float) AssetProvider.dipToPx(context);
        this.geoCenter = new IPoint();
    }

    public final void refreshScale() {
        IAMapDelegate iAMapDelegate = this.mapDelegate;
        if (iAMapDelegate != null) {
            try {
                float preciseLevel = iAMapDelegate.getPreciseLevel(1);
                this.mapDelegate.getGeoCenter(1, this.geoCenter);
                if (this.geoCenter != null) {
                    // The centre is converted at level 20, and its latitude, in y, feeds the
                    // cosine below.
                    DPoint pixelsToLatLong = VirtualEarthProjection.pixelsToLatLong(this.geoCenter.x, this.geoCenter.y, 20);
                    float mapZoomScale = this.mapDelegate.getMapZoomScale();
                    // meters per pixel at the current latitude and zoom level
                    double d = (double) ((float) ((((((2.0d * Math.cos((pixelsToLatLong.y * Math.PI) / 180.0d)) * Math.PI) * 6378137.0d) / Math.pow(2.0d, (double) preciseLevel)) / 256.0d)));
                    int[] distances = this.scaleDistances;
                    int level = (int) preciseLevel;
                    // Continuing the example: 10000 m / (152.9 × zoom scale 1) ≈ 65 pixels.
                    int width = (int) (((double) distances[level]) / (d * ((double) mapZoomScale)));
                    String label = ProjectionMath.formatDistance(this.scaleDistances[level]);
                    this.scaleWidth = width;
                    this.text = label;
                    pixelsToLatLong.recycle();
                    invalidate();
                }
            } catch (Throwable th) {
                LogMessages.logError("", th, StringDecoder.decodeString(""));
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Draws nothing until refreshScale has set a label and width, and again after the bar is
        // hidden.
        if (this.text != null && !"".equals(this.text) && this.scaleWidth != 0) {
            Point waterMarkerPositon = this.mapDelegate.getWaterMarkerPositon();
            if (waterMarkerPositon != null) {
                this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
                int x = waterMarkerPositon.x;
                // The label's baseline goes one text height above the marker's y, plus 5 px.
                int height = (waterMarkerPositon.y - this.textBounds.height()) + 5;
                // Integer division centres the label over the bar, and it extends to the left when
                // it is wider than the bar.
                canvas.drawText(this.text, (float) (x + ((this.scaleWidth - this.textBounds.width()) / 2)), (float) height, this.textPaint);
                // This returns exactly to the marker's y, so the bar sits at the watermark
                // position.
                int height2 = (height + this.textBounds.height()) - 5;
                // The end ticks reach 2·densityPx above the bar and HeaderConstants.scale below
                // it.
                canvas.drawLine((float) x, ((float) height2) - (this.densityPx * 2.0f), (float) x, ((float) height2) + HeaderConstants.scale, this.linePaint);
                canvas.drawLine((float) x, (float) height2, (float) (x + this.scaleWidth), (float) height2, this.linePaint);
                canvas.drawLine((float) (x + this.scaleWidth), ((float) height2) - (this.densityPx * 2.0f), (float) (x + this.scaleWidth), ((float) height2) + HeaderConstants.scale, this.linePaint);
            }
        }
    }

    public final void setScaleVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
            refreshScale();
            return;
        }
        // Clearing both values keeps onDraw from drawing an old bar; showing the view again
        // recomputes it straight away.
        this.text = "";
        this.scaleWidth = 0;
        setVisibility(View.GONE);
    }
}
