/*
 * Handles the begin and end of a combined scale and rotate map gesture. On begin, the callback,
 * treated as a GestureController.GestureSession, stores the focus, resets the done flags and sends
 * code-100 messages for scale and, when allowed, for rotation. On end, it sends code-102 messages
 * and averages the stored scale and rotation samples over a count capped at ten. If either average
 * passes its threshold, it starts one 500 ms pivot zoom/rotate animation around the stored focus.
 */
package app.map.core;

import android.content.Context;

import com.autonavi.base.amap.mapcore.message.RotateGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.ScaleGestureMapMessage;

import app.text.StringDecoder;
import app.util.LogMessages;

public final class ScaleRotateGesture extends GestureEvent {

    public ScaleRotateGesture(Context context, ScaleRotateCallback callback) {
        super(context, callback);  // Calls GestureEvent constructor
    }
    
    /**
     * The callback casts itself to GestureSession, so a subclass of any other type fails with
     * ClassCastException.
     */
    public abstract static class ScaleRotateCallback implements GestureListener {
        @Override
        public final void onGestureEnd(GestureEvent event) {
            ScaleRotateGesture scaleRotateGesture = (ScaleRotateGesture) event;
            performGestureEnd(scaleRotateGesture);
        }
        
        private void performGestureEnd(ScaleRotateGesture scaleRotateGesture) {
            GestureController.GestureSession session = (GestureController.GestureSession) this;
            
            // State 3 and type 4 are written before the engine ID lookup, which reads gestureInfo.
            session.gestureInfo.mGestureState = 3;
            session.gestureInfo.mGestureType = 4;
            session.gestureInfo.mLocation = new float[] { scaleRotateGesture.currentEvent.getX(), scaleRotateGesture.currentEvent.getY() };
            
            int mapId = session.controller.mapEngine.getEngineIDWithGestureInfo(session.gestureInfo);
            session.consumed = false;
            
            session.controller.mapEngine.addGestureMapMessage(mapId, ScaleGestureMapMessage.obtain(102, 1.0F, 0, 0));
            
            // -9999 marks "no zoom target"; it stays unless the average scale reaches 0.004.
            float scaleState = -9999.0F;
            if (session.controller.scaleSampleCount > 0) {
                // All ten slots are summed and cleared, but the sum is divided by the capped
                // count. For example, count 4 with slots summing 0.02 gives avg 0.005, so v = 1.5,
                // which is exactly the cap.
                int sampleCount = Math.min(session.controller.scaleSampleCount, 10);
                float sum = 0.0f;
                for (int i = 0; i < 10; ++i) {
                    sum += session.scaleSamples[i];
                    session.scaleSamples[i] = 0.0f;
                }
                float avg = sum / sampleCount;
                
                if (0.004F <= avg) {
                    float v = avg * 300.0f;
                    if (v >= 1.5F) v = 1.5F;
                    // The sign comes from scaleAccum, so a negative accumulation zooms out by the
                    // same amount.
                    if (session.scaleAccum < 0.0f) v = -v;
                    // The target is absolute: the offset is added to the engine's current precise
                    // level.
                    scaleState = v + session.controller.mapEngine.getPreciseLevel(mapId);
                }
                session.scaleAccum = 0.0f;
            }
            
            float angleStart = -9999.0F;
            // When the map angle is locked, rotation handling is skipped and angleStart keeps its
            // sentinel.
            if (!session.controller.mapEngine.isLockMapAngle(mapId)) {
                try {
                    if (session.controller.mapEngine.getUiSettings().isRotateGesturesEnabled()) {
                        session.controller.mapEngine.addGestureMapMessage(mapId,
                                RotateGestureMapMessage.obtain(102,
                                        session.controller.mapEngine.getMapAngle(mapId), 0, 0));
                    }
                } catch (Throwable t) {
                    String msg = StringDecoder.decodeString("");
                    LogMessages.logError("", t, msg);
                }
                
                if (session.controller.rotateSampleCount > 0) {
                    // Status 6 is set on the engine before the target angle is computed.
                    session.controller.mapEngine.setGestureStatus(mapId, 6);
                    
                    int sampleCount = Math.min(session.controller.rotateSampleCount, 10);
                    float sum = 0.0f;
                    for (int i = 0; i < 10; ++i) {
                        sum += session.rotateSamples[i];
                        session.rotateSamples[i] = 0.0f;
                    }
                    float avg = sum / sampleCount;
                    
                    // For example, avg 0.2 gives 40 degrees, and from 0.3 up the delta is capped
                    // at 60. With a current angle of 350 and +40, the result is 390 % 360 = 30.
                    if (0.1F <= avg) {
                        float rotDelta = avg * 200.0f;
                        int currAngle = (int) session.controller.mapEngine.getMapAngle(mapId) % 360;
                        float maxDelta = 60.0F;
                        if (rotDelta >= maxDelta) rotDelta = maxDelta;
                        if (session.rotateAccum < 0.0f) rotDelta = -rotDelta;
                        angleStart = (int)(currAngle + rotDelta) % 360;
                    }
                }
                session.scaleAccum = 0.0f;
            }
            
            // Runs only if at least one side produced a target; the other side is passed still
            // holding -9999.
            if (scaleState != -9999.0F || 
                angleStart != -9999.0F) {
                session.controller.mapEngine.getGLMapEngine().startPivotZoomRotateAnim(mapId, session.focus, scaleState, (int)angleStart, 500);
            }
        }
        
        @Override
        public final boolean onGestureBegin(GestureEvent event) {
            ScaleRotateGesture scaleRotateGesture = (ScaleRotateGesture) event;
            return performGestureBegin(scaleRotateGesture);
        }
        
        /**
         * Begin resets scaleDone and rotateDone and stores the focus that the end animation pivots
         * on.
         */
        private boolean performGestureBegin(ScaleRotateGesture scaleRotateGesture) {
            GestureController.GestureSession session = (GestureController.GestureSession) this;
            
            session.gestureInfo.mGestureState = 1;
            session.gestureInfo.mGestureType = 4;
            session.gestureInfo.mLocation = new float[] { scaleRotateGesture.currentEvent.getX(), scaleRotateGesture.currentEvent.getY() };
            
            int mapId = session.controller.mapEngine.getEngineIDWithGestureInfo(session.gestureInfo);
            // The focus is truncated to whole pixels, both for the messages and for the stored
            // focus point.
            int focusX = (int) scaleRotateGesture.focusX;
            int focusY = (int) scaleRotateGesture.focusY;
            
            session.consumed = false;
            session.focus.set(focusX, focusY);
            session.scaleDone = false;
            session.rotateDone = false;
            
            session.controller.mapEngine.addGestureMapMessage(mapId, ScaleGestureMapMessage.obtain(100, 1.0F, focusX, focusY));
            
            try {
                // The rotation begin message is sent only when rotate gestures are enabled and the
                // angle is not locked; a failure while reading settings is logged, and scaling
                // still goes ahead.
                if (session.controller.mapEngine.getUiSettings().isRotateGesturesEnabled() && !session.controller.mapEngine.isLockMapAngle(mapId)) {
                    session.controller.mapEngine.addGestureMapMessage(mapId,
                            RotateGestureMapMessage.obtain(100,
                                    session.controller.mapEngine.getMapAngle(mapId), focusX, focusY));
                }
            } catch (Throwable t) {
                String msg = StringDecoder.decodeString("");
                LogMessages.logError("", t, msg);
            }
            
            // Always returns true to claim the gesture.
            return true;
        }
    }
}
