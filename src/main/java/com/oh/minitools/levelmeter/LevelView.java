/*
 * Draws the level: a small ring and a large limit circle around the center, plus the bubble at the
 * bubblePosition that LevelActivity computes. Colors, radii and stroke widths come from the
 * LevelView styled attributes in the constructor. When the activity sets centered, onDraw draws
 * the bubble and the limit circle in horizontalColor and vibrates briefly on each draw.
 * LevelActivity calls isOutsideLimit to decide when to clamp the bubble.
 */
package com.oh.minitools.levelmeter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import com.oh.minitools.R;

import app.text.StringDecoder;

public class LevelView extends View {
    /**
     * Null until LevelActivity sets it; until then onDraw draws no bubble.
     */
    public PointF bubblePosition;
    public float limitRadius = 0;          // the radius of the large circle
    public float bubbleRadius;             // the radius of the bubble
    public float limitCircleWidth;         // the stroke width of the large circle
    public float bubbleRuleWidth;          // the stroke width of the small circle in the middle
    public float bubbleRuleRadius;         // the radius of the small circle in the middle
    /**
     * Set in onMeasure and used as the origin for all drawing and for the limit test.
     */
    public PointF center = new PointF();
    public Paint bubblePaint;
    public Paint limitPaint;
    public Paint rulePaint;
    /**
     * Initial values that updateLevel overwrites with radians on each sensor event.
     */
    public double pitchAngle = -90;
    public double rollAngle = -90;
    /**
     * Written by LevelActivity.updateLevel before each invalidate.
     */
    public boolean centered = false;
    public Vibrator vibrator;
    /**
     * Color of the bubble and the limit circle while centered is true.
     */
    public int horizontalColor;
    public int bubbleRuleColor;
    public int bubbleColor;
    public int limitColor;

    public LevelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.LevelView, 0, 0);
        // Each fallback is the field's current value, which is 0 for every attribute read here.
        bubbleRuleColor = typedArray.getColor(R.styleable.LevelView_bubbleRuleColor,
                bubbleRuleColor);
        bubbleColor = typedArray.getColor(R.styleable.LevelView_bubbleColor,
                bubbleColor);
        limitColor = typedArray.getColor(R.styleable.LevelView_limitColor,
                limitColor);
        horizontalColor = typedArray.getColor(R.styleable.LevelView_horizontalColor,
                horizontalColor);
        limitRadius = typedArray.getDimension(R.styleable.LevelView_limitRadius,
                limitRadius);
        bubbleRadius = typedArray.getDimension(R.styleable.LevelView_bubbleRadius,
                bubbleRadius);
        limitCircleWidth = typedArray.getDimension(R.styleable.LevelView_limitCircleWidth,
                limitCircleWidth);
        bubbleRuleWidth = typedArray.getDimension(R.styleable.LevelView_bubbleRuleWidth,
                bubbleRuleWidth);
        bubbleRuleRadius = typedArray.getDimension(R.styleable.LevelView_bubbleRuleRadius,
                bubbleRuleRadius);
        // The paints below use the values just read, so they are built after the attributes are
        // loaded.
        typedArray.recycle();
        bubblePaint = new Paint();
        bubblePaint.setColor(bubbleColor);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);
        limitPaint = new Paint();
        limitPaint.setStyle(Paint.Style.STROKE);
        limitPaint.setColor(limitColor);
        limitPaint.setStrokeWidth(limitCircleWidth);
        limitPaint.setAntiAlias(true);
        rulePaint = new Paint();
        rulePaint.setColor(bubbleRuleColor);
        rulePaint.setStyle(Paint.Style.STROKE);
        rulePaint.setStrokeWidth(bubbleRuleWidth);
        rulePaint.setAntiAlias(true);
        // The vibrator service is looked up by a decoded name.
        vibrator = (Vibrator) getContext().getSystemService(StringDecoder.decodeString(""));
    }

    public double getPitchAngle() {
        return pitchAngle;
    }

    public double getRollAngle() {
        return rollAngle;
    }

    /**
     * Places the center at half of the smaller measured size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED);
        int minimum = Math.min(widthMeasureSpec, heightMeasureSpec);
        int half = minimum / 2;
        center.set(half, half);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centered) {
            // Vibrates for 10 ms on every draw while centered; the activity redraws on each sensor
            // event, so the pulses repeat as long as the device stays level.
            vibrator.vibrate(10);
        }
        // Colors are set on every draw, so they revert once centered is cleared.
        bubblePaint.setColor(centered ? horizontalColor : bubbleColor);
        limitPaint.setColor(centered ? horizontalColor : limitColor);
        // The ring and the limit circle are drawn first, so the bubble appears on top of them.
        canvas.drawCircle(center.x, center.y, bubbleRuleRadius, rulePaint);
        canvas.drawCircle(center.x, center.y, limitRadius, limitPaint);
        if (bubblePosition != null) {
            canvas.drawCircle(bubblePosition.x, bubblePosition.y, bubbleRadius, bubblePaint);
        }
    }

    /**
     * judge whether the bubble is out of the limit circle
     */
    public final boolean isOutsideLimit(PointF pointF, float radius) {
        float x = pointF.x;
        float y = pointF.y;
        // Compares squared distances to avoid a square root; center (300,300), point (400,300) and
        // radius 80 give 10000 - 6400 > 0, so true, while a point exactly on the circle gives
        // false.
        return ((x - center.x) * (x - center.x) + (center.y - y) * (center.y - y)) - radius * radius > 0;
    }
}
