/*
 * Watches acceleration readings and fires ShakeCallback once when the magnitude of the three-axis
 * vector reaches the threshold. After firing, the detector disables itself until resume is called,
 * so one shake produces one callback. start registers a listener on the sensor and reports a
 * missing sensor through the callback. stop unregisters and drops the listener.
 */
package com.kwad.sdk.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.KsLogger;

import app.text.StringDecoder;

/**
 * 功能：摇一摇检测器
 * 基于加速度传感器实现设备摇动事件的检测
 */
public final class ShakeDetector {
    @Nullable
    public ShakeCallback callback;  // 回调接口，用于通知摇动事件

    public volatile boolean enabled = true;  // 激活状态标记，volatile保证在多核环境下的可见性

    public float threshold;  // 摇动加速度阈值，超过此阈值认为是有效摇动

    @Nullable
    public ShakeListener sensorListener;  // 传感器监听器

    public final class ShakeListener implements SensorEventListener {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            // Readings of (3, 4, 0) give a magnitude of 5, which meets the default threshold of 5.
            float calibratedX = event.values[0];
            float calibratedY = event.values[1];
            float calibratedZ = event.values[2];
            // 计算加速度矢量的模（欧几里得范数）
            double acceleration = Math.sqrt(
                    calibratedX * calibratedX
                            + calibratedY * calibratedY
                            + calibratedZ * calibratedZ
            );
            // 检查是否触发摇动事件
            if (enabled && acceleration >= threshold && callback != null) {
                // Disabled before the callback runs, so later readings do not fire again until
                // resume. With no callback set, a strong reading does not disable the detector at
                // all.
                enabled = false;
                callback.onShake(acceleration);
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * 摇一摇激活并启动检测
     * @param context 上下文对象，用于访问传感器服务
     */
    public final void start(Context context) {
        // A null context is only logged, and nothing is registered.
        if (null == context) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        final SensorManager manager = (SensorManager) context.getSystemService(StringDecoder.decode(""));
        Sensor accelerometer = manager.getDefaultSensor(10);  // 获取线性加速度传感器(已补偿重力)
        // Without the sensor, the callback is told and no listener is registered.
        if (null == accelerometer) {
            if (callback != null) {
                callback.onSensorUnavailable();  // 通知设备不支持摇动功能
            }
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // The listener is created once and reused across repeated start calls.
        if (null == sensorListener) {
            sensorListener = new ShakeListener();
        }
        // 注册传感器监听，使用中等采样率(SENSOR_DELAY_UI)
        manager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 摇一摇失活并停止检测
     * @param context 上下文对象，用于访问传感器服务
     */
    public final synchronized void stop(Context context) {
        if (null != context && null != sensorListener) {
            final SensorManager manager = (SensorManager) context.getSystemService(StringDecoder.decode(""));
            manager.unregisterListener(sensorListener);
            // Dropping the listener makes the next start create a new one. The enabled flag is not
            // reset here, so resume is still needed after a shake.
            sensorListener = null;
        }
    }

    /**
     * 恢复检测器状态
     * 失活后调用可以使其继续工作
     */
    public final synchronized void resume() {
        enabled = true;
    }

    /**
     * 设置摇动回调接口
     * @param callback 摇动事件回调接口
     */
    public final void setCallback(@Nullable ShakeCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置摇动加速度阈值
     * @param threshold 需要触发摇动事件的加速度阈值
     */
    public final void setThreshold(float threshold) {
        // Stored as given, without the constructor's rule that replaces values of 0 or less with
        // 5.
        this.threshold = threshold;
    }

    /**
     * 构造函数
     * @param threshold 摇动加速度阈值，不大于0时使用默认值
     */
    public ShakeDetector(float threshold) {
        // A value of 0 or below falls back to 5, so a detector built with 0 still needs a real
        // shake.
        if (threshold <= 0) {
            this.threshold = 5;  // 使用默认值
        } else {
            this.threshold = threshold;
        }
    }
}
