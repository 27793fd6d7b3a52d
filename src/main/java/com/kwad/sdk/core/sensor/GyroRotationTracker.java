/*
 * Turns gyroscope angular-velocity readings into accumulated rotation angles per axis, and fires a
 * callback once any axis passes its configured threshold. Each sensor event multiplies the three
 * rates by the time since the previous event, converts the product to degrees and adds it to
 * angles. peakValues keeps the largest-magnitude angle seen per axis. When a threshold is met, the
 * tracker deactivates, passes the formatted peaks to RotationCallback and zeroes angles and peaks
 * until resume reactivates it. start registers the listener; stop unregisters it and clears the
 * timestamp.
 */
package com.kwad.sdk.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.response.model.AdMatrixInfo;

import app.text.StringDecoder;

/**
 * 功能：陀螺仪旋转检测器
 * 基于陀螺仪角速度传感器实现物理空间的三轴旋转检测
 */
public final class GyroRotationTracker {

    @Nullable
    public RotationCallback rotationCallback;  // 旋转回调接口

    @Nullable
    public GyroListener sensorListener;  // 陀螺仪传感器监听器

    /**
     * While false, peaks and threshold checks are skipped, but the listener keeps adding to
     * angles. Motion during that time therefore counts once resume is called.
     */
    public volatile boolean active = true;  // 激活状态标记，volatile保证可见性

    // 配置信息
    public AdMatrixInfo.RotateInfo rotateInfo;  // 旋转配置信息，包含各轴维度的检测参数

    // 累积的陀螺仪旋转角度 (弧度转角度)
    public double[] angles = new double[]{0.0, 0.0, 0.0};  // X, Y, Z轴累积角度

    // 上一次传感器数据的时间戳
    public long lastTimestamp = 0;  // 用于计算时间差

    // 纳秒转秒的系数（按float精度取值）
    public double nanoToSec = 1.0f / 1000000000.0f;  // 1纳秒 = 1/10^9 秒

    // 峰值记录
    public double[] peakValues = new double[]{0.0, 0.0, 0.0};  // [0]:X轴, [1]:Y轴, [2]:Z轴

    /**
     * 陀螺仪传感器监听器
     */
    public final class GyroListener implements SensorEventListener {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            final float speedX = event.values[0]; // rad/s
            final float speedY = event.values[1]; // rad/s
            final float speedZ = event.values[2]; // rad/s

            // A zero timestamp means no event has arrived since creation or the last stop, so the
            // first event only records its time. A rate of 1.5 rad/s over 0.02 s adds 0.03 rad,
            // about 1.72 degrees.
            if (lastTimestamp != 0) {
                final double dT = (event.timestamp - lastTimestamp) * nanoToSec; // 时间差(秒)

                // 累加角度 (度数)
                angles[0] += Math.toDegrees(speedX * dT);
                angles[1] += Math.toDegrees(speedY * dT);
                angles[2] += Math.toDegrees(speedZ * dT);

                // 更新峰值
                updatePeaks();
                // 检测旋转是否达标
                checkRotation();
            }
            // Stored after integrating, so the next event measures its interval from this one.
            lastTimestamp = event.timestamp;
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * 构造函数
     *
     * @param rotateInfo 旋转信息配置对象
     */
    public GyroRotationTracker(AdMatrixInfo.RotateInfo rotateInfo) {
        this.rotateInfo = rotateInfo;
    }

    /**
     * 更新峰值信息
     * 如果当前角度绝对值超过历史记录的峰值的绝对值，则更新峰值
     */
    private void updatePeaks() {
        // Peaks keep their sign: an angle of -40 replaces a peak of 30 because its magnitude is
        // larger.
        if (!active) return;

        if (Math.abs(angles[0]) > Math.abs(peakValues[0])) {
            peakValues[0] = angles[0];
        }
        if (Math.abs(angles[1]) > Math.abs(peakValues[1])) {
            peakValues[1] = angles[1];
        }
        if (Math.abs(angles[2]) > Math.abs(peakValues[2])) {
            peakValues[2] = angles[2];
        }
    }

    /**
     * 检查旋转是否达标的回调通知
     */
    private void checkRotation() {
        if (!active) return;

        if (rotateInfo == null) return;

        if (null != rotationCallback) {
            // Axes are checked X, then Y, then Z, and the first match is enough. Each axis reads
            // its own degree and direction from rotateInfo.
            if (isOverThreshold(0, rotateInfo.x.rotateDegree, rotateInfo.x.direction)
                    || isOverThreshold(1, rotateInfo.y.rotateDegree, rotateInfo.y.direction)
                    || isOverThreshold(2, rotateInfo.z.rotateDegree, rotateInfo.z.direction)) {


                // 1. 设置为失活并处理旋转回调
                active = false;
                // The peaks are formatted before the arrays are replaced, so the callback sees the
                // values that triggered it.
                rotationCallback.onRotate(formatPeaks());

                // 2. 重置累计旋转角度和峰值记录
                angles = new double[]{0, 0, 0};
                peakValues = new double[]{0, 0, 0};
            }
        }
    }

    /**
     * 拼接三轴峰值字符串
     */
    private String formatPeaks() {
        // Joins the X, Y and Z peaks in that order between decoded separators.
        return new StringBuilder(StringDecoder.decode(""))
                .append(peakValues[0]).append(StringDecoder.decode(""))
                .append(peakValues[1]).append(StringDecoder.decode(""))
                .append(peakValues[2]).append(StringDecoder.decode(""))
                .toString();
    }

    /**
     * 陀螺仪激活并启动检测
     * @param context 上下文对象，用于访问传感器服务
     */
    public final void start(Context context) {
        if (null == context) {
            return;
        }
        final SensorManager manager = (SensorManager) context.getSystemService(StringDecoder.decode(""));

        Sensor gyroSensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);  // 获取陀螺仪传感器
        // Without a gyroscope, the callback is told and nothing is registered, so no rotation
        // events follow.
        if (null == gyroSensor) {
            // 设备不支持陀螺仪
            if (rotationCallback != null) {
                rotationCallback.onGyroscopeUnavailable();
            }
            return;
        }
        // The listener is created once and reused, so repeated start calls register the same
        // listener object.
        if (null == sensorListener) {
            sensorListener = new GyroListener();
        }
        manager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 陀螺仪失活并停止检测
     * @param context 上下文对象，用于访问传感器服务
     */
    public final synchronized void stop(Context context) {
        if (null != context && null != sensorListener) {
            final SensorManager manager = (SensorManager) context.getSystemService(StringDecoder.decode(""));
            manager.unregisterListener(sensorListener);
            sensorListener = null;
            // Clearing the timestamp makes the first event after a restart set a new base instead
            // of integrating across the stopped interval. Angles and peaks are kept.
            lastTimestamp = 0;
        }
    }

    /**
     * 恢复检测器状态
     * 失活后调用使其继续工作
     */
    public final synchronized void resume() {
        active = true;
    }

    /**
     * 设置旋转回调接口
     * @param callback 旋转事件回调接口
     */
    public final void setRotationCallback(@Nullable RotationCallback callback) {
        rotationCallback = callback;
    }

    /**
     * 检测指定轴是否达到阈值
     *
     * @param axis      要检查的轴 (0=X轴, 1=Y轴, 2=Z轴)
     * @param threshold 需要达到的角度阈值
     * @param direction 旋转方向限制 (1=不接受正向旋转, 2=不接受负向旋转, 其他值=忽略方向)
     * @return 如果指定轴的角度超过阈值且满足方向要求返回true，否则返回false
     */
    private boolean isOverThreshold(int axis, double threshold, int direction) {
        // A threshold of 0 or below disables the axis. With threshold 30, an angle of -35 passes
        // the size check; direction 2 then rejects it and direction 1 accepts it.
        if (!(threshold > 0 && Math.abs(angles[axis]) >= threshold)) {
            return false;
        }
        if (angles[axis] > 0 && direction == 1) {
            return false; // 正方向旋转，但要求负方向
        }
        if (angles[axis] < 0 && direction == 2) {
            return false; // 负方向旋转，但要求正方向
        }
        return true;
    }

    /**
     * 设置旋转信息配置
     * @param rotateInfo 旋转检测配置对象
     */
    public final void setRotateInfo(AdMatrixInfo.RotateInfo rotateInfo) {
        this.rotateInfo = rotateInfo;
    }

}
