/*
 * Base class for touch gesture detectors. handleTouch masks the action and sends it to
 * onGestureBegin until a subclass sets inGesture, then to onGestureUpdate. recordEvents keeps a
 * copy of the latest event together with its time and pressure change relative to downEvent. reset
 * recycles both stored copies.
 */
package app.map.core;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public abstract class TouchGesture {
    public MotionEvent downEvent;
    public MotionEvent lastEvent;
    public int pendingCount = 0;
    public int actionState = 0;
    public final Context context;
    public boolean inGesture;
    public long eventTimeDelta;
    public float currentPressure;
    public float downPressure;

    public TouchGesture(Context context) {
        this.context = context;
    }

    /**
     * Averages x and y over all pointers. For example, pointers at (0,0) and (100,50) give
     * (50,25).
     */
    public static PointF centroid(MotionEvent event) {
        int count = event.getPointerCount();
        float cx = 0;
        float cy = 0;
        for (int i = 0; i < count; i++) {
            float x = event.getX(i);
            cx += x;
            float y = event.getY(i);
            cy += y;
        }
        cx = cx / count;
        cy = cy / count;
        return new PointF(cx, cy);
    }

    /**
     * Recycles the stored copies and nulls the fields, so no recycled event is read again.
     */
    public void reset() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        inGesture = false;
    }

    public abstract void onGestureBegin(int type, MotionEvent event, int pointerIndex, int count);

    public abstract void onGestureUpdate(int type, MotionEvent event);

    /**
     * Requires downEvent to be set, because it is dereferenced without a check.
     */
    public void recordEvents(MotionEvent event) {
        MotionEvent previousDownEvent = downEvent;
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        // MotionEvent.obtain makes a copy, because the caller's event may be recycled after
        // dispatch.
        lastEvent = MotionEvent.obtain(event);
        eventTimeDelta = event.getEventTime() - previousDownEvent.getEventTime();
        int index = event.getActionIndex();

        currentPressure = event.getPressure(index);

        index = previousDownEvent.getActionIndex();
        downPressure = previousDownEvent.getPressure(index);
    }

    public final boolean handleTouch(MotionEvent event, int pointerIndex, int count) {
        // ACTION_MASK strips the pointer index bits, so pointer down and up actions are seen the
        // same way for any finger.
        final int type = event.getAction() & MotionEvent.ACTION_MASK;
        if (!inGesture) {
            onGestureBegin(type, event, pointerIndex, count);
        } else {
            onGestureUpdate(type, event);
        }
        return true;
    }
}
