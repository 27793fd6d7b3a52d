/*
 * Recognises a two-finger vertical drag and turns it into map tilt messages. Pointer-down (code
 * 5), and moves while an attempt is pending, go through onPointerEvent, which calls checkGesture
 * and sends the listener's start callback once that check returns false. onPointerAction then
 * handles moves by measuring how far the centroid moved between the stored previous event and the
 * current one and passing that to the GestureController, and it ends the gesture on codes 3 and 6.
 * updatePoints keeps moveDelta and accumulatedOffset in step with each event, and the listener is
 * cast to GestureController.GestureCallback throughout, so it must be one.
 */
package app.map.core;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.autonavi.base.ae.gmap.gesture.EAMapPlatformGestureInfo;
import com.autonavi.base.amap.mapcore.message.HoverGestureMapMessage;

public final class TiltGestureDetector extends BaseGestureDetector {
    /**
     * Assigned to moveDelta when the pointer count changes; because the instance is shared it must
     * never be modified in place.
     */
    public static final PointF zeroPoint = new PointF();
    public final TiltListener listener;
    /**
     * Running sum of the centroid moves computed in updatePoints.
     */
    public PointF accumulatedOffset = new PointF();
    /**
     * True while checkGesture still reports the gesture as not started; start and end callbacks
     * are sent only when it is false.
     */
    public boolean inProgress;
    public PointF moveDelta = new PointF();
    public PointF firstPoint;
    public PointF secondPoint;

    public interface TiltListener {
    }

    public TiltGestureDetector(Context context, TiltListener tiltListener) {
        super(context);
        this.listener = tiltListener;
    }

    @Override
    public final void onPointerEvent(int actionCode, MotionEvent event, int width, int height) {
        if (actionCode != 2) {
            if (actionCode == 5) {
                reset();
                this.previousEvent = MotionEvent.obtain(event);
                this.eventTimeDelta = 0;
                updatePoints(event);
                this.inProgress = checkGesture(event, width, height);
                if (!this.inProgress) {
                    this.handled = ((GestureController.GestureCallback) this.listener).onGestureStart(this);
                }
            }
        } else if (this.inProgress) {
            this.inProgress = checkGesture(event, width, height);
            if (!this.inProgress) {
                this.handled = ((GestureController.GestureCallback) this.listener).onGestureStart(this);
            }
        }
    }

    @Override
    public final void onPointerAction(int actionCode, MotionEvent event) {
        // Codes 3 and 6 end the gesture and notify the listener only if it had started; code 6
        // first updates the points from the final event. Code 2 handles movement.
        if (actionCode != 2) {
            if (actionCode == 3) {
                if (!this.inProgress) {
                    ((GestureController.GestureCallback) this.listener).onGestureEnd(this);
                }
                reset();
            } else if (actionCode == 6) {
                updatePoints(event);
                if (!this.inProgress) {
                    ((GestureController.GestureCallback) this.listener).onGestureEnd(this);
                }
                reset();
            }
        } else {
            updatePoints(event);
            // A move is handled only while currentPressure / previousPressure exceeds 0.67; for
            // example 0.5 over 1.0 gives 0.5, so the move is skipped and the old baseline stays.
            if (this.currentPressure / this.previousPressure > 0.67f) {
                GestureController.GestureCallback gestureCallback = (GestureController.GestureCallback) this.listener;
                EAMapPlatformGestureInfo info = gestureCallback.gestureInfo;
                info.mGestureState = 2;
                info.mGestureType = 6;
                info.mLocation = new float[]{this.currentEvent.getX(), this.currentEvent.getY()};
                // the previous event is kept while the map blocks the tilt
                boolean consumed = true;
                boolean tiltEnabled;
                try {
                    // A failure reading the setting is logged and treated as tilt disabled;
                    // consumed stays true, so the baseline still advances.
                    tiltEnabled = gestureCallback.controller.map.getUiSettings().isTiltGesturesEnabled();
                } catch (Throwable e) {
                    LogMessages.logError("", e, StringDecoder.decode(""));
                    tiltEnabled = false;
                }
                if (tiltEnabled) {
                    int engineIDWithGestureInfo = gestureCallback.controller.map.getEngineIDWithGestureInfo(gestureCallback.gestureInfo);
                    // A locked camera angle for this engine, or gestureCount above 3, refuses the
                    // move.
                    if (gestureCallback.controller.map.isLockMapCameraDegree(engineIDWithGestureInfo) || gestureCallback.controller.gestureCount > 3) {
                        consumed = false;
                    } else {
                        float deltaX = this.moveDelta.x;
                        float deltaY = this.moveDelta.y;
                        // Tilt mode latches only when the y values from pointAt(0) and pointAt(1)
                        // both exceed 10 in magnitude with the same sign, and the centroid moved
                        // more than 10 units vertically and less than 10 horizontally; a centroid
                        // move of (3, 14) qualifies.
                        if (!gestureCallback.controller.tiltActive) {
                            PointF pointAt = pointAt(0);
                            PointF pointAt2 = pointAt(1);
                            boolean sameDirection = (pointAt.y > 10.0f && pointAt2.y > 10.0f) || (pointAt.y < -10.0f && pointAt2.y < -10.0f);
                            if (sameDirection && Math.abs(deltaY) > 10.0f && Math.abs(deltaX) < 10.0f) {
                                gestureCallback.controller.tiltActive = true;
                            }
                        }
                        GestureController controller = gestureCallback.controller;
                        if (controller.tiltActive) {
                            controller.tiltActive = true;
                            // Sends a type 101 message only when deltaY / 6 exceeds 1 in
                            // magnitude: a 12-unit move sends 2.0, while a 5-unit move (0.83)
                            // sends nothing and is not counted.
                            float tilt = deltaY / 6.0f;
                            if (Math.abs(tilt) > 1.0f) {
                                gestureCallback.controller.map.addGestureMapMessage(engineIDWithGestureInfo, HoverGestureMapMessage.obtain(101, tilt));
                                gestureCallback.controller.tiltCounter++;
                            }
                        }
                    }
                }
                // The old baseline is recycled before it is replaced, so each accepted move is
                // measured from the last accepted event.
                if (consumed) {
                    this.previousEvent.recycle();
                    this.previousEvent = MotionEvent.obtain(event);
                }
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        this.inProgress = false;
    }

    @Override
    public final void updatePoints(MotionEvent event) {
        super.updatePoints(event);
        MotionEvent lastEvent = this.previousEvent;
        this.firstPoint = TouchGesture.centroid(event);
        this.secondPoint = TouchGesture.centroid(lastEvent);
        // Adding or lifting a finger makes the centroid jump, so that move counts as zero;
        // centroids (100, 200) and (100, 150) give (0, 50) only when both events have the same
        // pointer count.
        boolean pointerCountChanged = this.previousEvent.getPointerCount() != event.getPointerCount();
        if (pointerCountChanged) {
            this.moveDelta = zeroPoint;
        } else {
            this.moveDelta = new PointF(this.firstPoint.x - this.secondPoint.x, this.firstPoint.y - this.secondPoint.y);
        }
        this.accumulatedOffset.x += this.moveDelta.x;
        this.accumulatedOffset.y += this.moveDelta.y;
    }
}
