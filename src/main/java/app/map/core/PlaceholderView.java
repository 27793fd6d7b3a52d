/*
 * View that paints its whole area with an opaque light grey (235, 235, 235), for use where content
 * is not drawn.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class PlaceholderView extends View {
    public static final int BACKGROUND_COLOR = Color.argb(255, 235, 235, 235);

    public static final int FOREGROUND_COLOR = Color.argb(255, 21, 21, 21);

    public Paint paint;

    public PlaceholderView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The paint always uses the background colour; FOREGROUND_COLOR is not applied here.
        paint.setColor(BACKGROUND_COLOR);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, this.getWidth(), this.getHeight(), this.paint);
    }
}
