/*
 * Detects a quick two-finger tap and asks the listener to zoom out. onPointerDown keeps a copy of
 * the second-finger down event and asks handleTouch whether to hold off. updateFocus adds up how
 * far the finger centroid sits from its position at that down event. onPointerUp calls
 * handleZoomOut only if that sum stays within 10 on each axis and eventTimeDelta is under 200.
 * Each path ends with reset.
 */
package app.map.core;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 处理双指轻点缩小地图的手势
 *
 */
public final class ZoomGestureHandler extends BaseGestureDetector {
    /**
     * 手势事件监听器接口
     */
    public interface GestureListener {

    }

    /**
     * 默认空实现监听器
     */
    public static class DefaultGestureListener implements GestureListener {}

    /**
     * 零向量常量
     */
    public final static PointF zeroPoint = new PointF();

    /**
     * 手势监听器实例
     */
    public final GestureListener listener;

    /**
     * 第二指按下时 handleTouch 的结果；为 true 时抬起不触发缩小
     */
    public boolean zoomPending;

    /**
     * 累计的焦点移动距离
     */
    public PointF totalDelta = new PointF();

    /**
     * 当前帧的焦点移动向量
     */
    public PointF lastDelta = new PointF();

    /**
     * 当前焦点
     */
    public PointF currentFocus;

    /**
     * 上一帧的焦点
     */
    public PointF previousFocus;

    /**
     * 创建缩放手势处理器
     *
     * @param context  应用上下文
     * @param listener 手势事件监听器
     */
    public ZoomGestureHandler(Context context, GestureListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 重置手势状态
     */
    @Override
    public final void reset() {
        super.reset();
        zoomPending = false;
        lastDelta.x = totalDelta.x = 0;
        lastDelta.y = totalDelta.y = 0;
    }

    /**
     * 第二指按下事件处理
     */
    @Override
    public final void onPointerDown(int action, MotionEvent event, int w, int h) {
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Resetting first drops any earlier gesture's state. downEvent must be assigned before
            // updateFocus, which reads its centroid and pointer count.
            reset();
            downEvent = MotionEvent.obtain(event);
            eventTimeDelta = 0;
            updateFocus(event);
            // A true result suppresses the zoom-out on lift and leaves inGesture unset.
            zoomPending = handleTouch(event, w, h);

            if (!zoomPending) {
                inGesture = true;
            }
        }
    }

    /**
     * 手指抬起或取消事件处理
     */
    @Override
    public final void onPointerUp(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP: {
                updateFocus(event);

                // Only a MapGestureDelegate listener can trigger a zoom; any other listener turns
                // the lift into a plain reset.
                if (!zoomPending && listener instanceof MapGestureDelegate) {
                    // For example, when handleDoubleTap returns true, a total drift of (4, -9)
                    // with eventTimeDelta 150 zooms out, while a drift of (11, 0) or an
                    // eventTimeDelta of 200 does not.
                    final boolean zoomGesturesEnabled = ((MapGestureDelegate) listener).handleDoubleTap();
                    // 检查是否是有效的双指轻点：
                    // 1. 启用了缩放手势
                    // 2. 焦点累计移动在阈值内
                    // 3. 事件时间间隔在阈值内
                    if (zoomGesturesEnabled && Math.abs(totalDelta.x) <= 10.0F &&
                            Math.abs(totalDelta.y) <= 10.0F &&
                            eventTimeDelta < 200L) {
                        ((MapGestureDelegate) listener).handleZoomOut(lastEvent);
                    }
                }

                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    /**
     * 更新手势焦点位置
     */
    @Override
    public final void updateFocus(MotionEvent event) {
        super.updateFocus(event);

        final MotionEvent previousEvent = downEvent;

        currentFocus = TouchGesture.centroid(event);
        previousFocus = TouchGesture.centroid(previousEvent);

        // Each delta is measured from the down event's centroid rather than the previous frame, so
        // totalDelta adds up offsets from the start point.
        final boolean previousMoreFingers = previousEvent.getPointerCount() !=
                event.getPointerCount();
        // 手指数量与按下时不同时不计位移
        lastDelta = previousMoreFingers
                ? zeroPoint
                : new PointF(currentFocus.x - previousFocus.x,
                currentFocus.y - previousFocus.y);

        // lastDelta may point at the shared zeroPoint, so its fields must only ever be set to
        // zero, as reset does.
        totalDelta.x += lastDelta.x;
        totalDelta.y += lastDelta.y;
    }

}
