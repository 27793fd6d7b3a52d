/*
 * Turns TextOptions into MarkerOptions by drawing the text onto a bitmap icon, copying position,
 * visibility, z-index and rotation, and deriving the anchor from the alignment values. The Paint
 * and Rect are statics reused by every call, so concurrent calls would overwrite each other's
 * settings.
 */
package app.map.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;

final public class TextMarkerUtil {
    public static Paint paint = new Paint();
    public static Rect textBounds = new Rect();

    public static MarkerOptions toMarkerOptions(TextOptions textOptions) {
        if (textOptions == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(textOptions.getPosition());
        markerOptions.visible(textOptions.isVisible());
        markerOptions.zIndex(textOptions.getZIndex());
        markerOptions.rotateAngle(textOptions.getRotate());
        markerOptions.icon(createTextIcon(textOptions));
        markerOptions.anchor(getAnchor(textOptions.getAlignX(), true), getAnchor(textOptions.getAlignY(), false));
        return markerOptions;
    }

    public static BitmapDescriptor createTextIcon(TextOptions textOptions) {
        if (textOptions == null) {
            return null;
        }
        paint.setTypeface(textOptions.getTypeface());
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize((float) textOptions.getFontSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textOptions.getFontColor());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        // Centers the glyph box vertically. Example: ascent -28, descent 7, top -32, bottom 9 give
        // height 35 and baseline (35 - 9 + 32) / 2 = 29.
        int baseline = (int) ((((float) textHeight) - fontMetrics.bottom - fontMetrics.top) / 2.0f);
        paint.getTextBounds(textOptions.getText(), 0, textOptions.getText().length(), textBounds);
        // Adds 3 px of padding on each side; with centered alignment the text is drawn at the
        // bounds' center plus that 3 px.
        Bitmap bitmap = Bitmap.createBitmap(textBounds.width() + 6, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(textOptions.getBackgroundColor());
        canvas.drawText(textOptions.getText(), (float) (textBounds.centerX() + 3), (float) baseline, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Horizontal: align 1 gives 0, 2 gives 1, any other value 0.5. Vertical: 8 gives 0, 16 gives
     * 1, any other value 0.5.
     */
    public static float getAnchor(int align, boolean horizontal) {
        float f = 1.0f;
        if (horizontal) {
            if (align != 1) {
                if (align != 2) {
                    f = 0.5f;
                }
            } else {
                f = 0.0f;
            }
            return f;
        }
        if (align != 8) {
            if (align != 16) {
                f = 0.5f;
            }
        } else {
            f = 0.0f;
        }
        return f;
    }
}
