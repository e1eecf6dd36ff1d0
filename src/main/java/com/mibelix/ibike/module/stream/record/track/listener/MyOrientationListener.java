/*
 * Wraps the device's orientation sensor. start() fetches the sensor service and registers this
 * object at UI rate. onSensorChanged passes the heading, the first value of each reading, to one
 * registered callback, and stop() unregisters. The callback must be set before start(), because
 * readings are forwarded to it without a null check. stop() relies on the manager that start()
 * stores, so it must follow start().
 */
package com.mibelix.ibike.module.stream.record.track.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MyOrientationListener implements SensorEventListener
{
    private Context context;
    private SensorManager sensorManager;// 传感器管理器
    private Sensor sensor;// 传感器
    private OnOrientationListener onOrientationListener;
    /**
     * Last heading passed to the callback. It starts at 0, so a first reading of 1.5 is not
     * forwarded but a first reading of 3 is.
     */
    private float lastX;

    public MyOrientationListener(Context context)
    {
        this.context = context;
    }
    /**
     * Only probes for a default orientation sensor and returns false when the sensor service
     * itself is missing; it stores and registers nothing.
     */
    public static boolean isSupportOrientationSensor(Context context){
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(context.SENSOR_SERVICE);

        Sensor sensor = null;
        if (sensorManager != null) {
            // 获得方向传感器
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        return sensor != null;
    }
    // 开始
    public void start()
    {
        sensorManager = (SensorManager) context
                .getSystemService(context.SENSOR_SERVICE);

        if (sensorManager != null)
        {
            // 获得方向传感器
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        // 注册
        if (sensor != null)
        {
            // Without an orientation sensor nothing is registered, no callbacks ever arrive, and
            // no error is raised.
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    // 停止
    public void stop()
    {
        // 取消注册
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // 接受方向感应器的类型
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
        {
            // 这里我们可以得到数据，然后根据需要来处理
            float x = event.values[SensorManager.DATA_X];

            // Only changes of more than 2 degrees from the last forwarded heading are forwarded,
            // so slow drift adds up: 10 to 11.5 to 13 forwards 13.
            if (Math.abs(x - lastX) > 2.0)
            {
                onOrientationListener.onOrientationChanged(x);
                lastX = x;
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    public void setOnOrientationListener(
            OnOrientationListener onOrientationListener)
    {
        this.onOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener
    {
        void onOrientationChanged(float x);
    }

}
