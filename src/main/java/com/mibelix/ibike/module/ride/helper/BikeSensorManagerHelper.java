/*
 * Samples the accelerometer at most once per second and reports through
 * BikeSensorManagerHelperInterface whether the new reading differs from the one before it.
 * registerSensorListener starts delivery to onSensorChanged, and unregisterSensorListener stops
 * it.
 */
package com.mibelix.ibike.module.ride.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mibelix.ibike.IBikeApp;

public class BikeSensorManagerHelper implements SensorEventListener {
    private SensorManager sensorManager;
    private BikeSensorManagerHelperInterface sensorManagerHelperInterface;
    /**
     * The previous sample and its time both start at zero. The first event is therefore always
     * processed, and it is compared against zero on each axis.
     */
    private double lastX = 0, lastY = 0, lastZ = 0;
    private long lastTimeMillion = 0;
    public BikeSensorManagerHelper(BikeSensorManagerHelperInterface sensorManagerHelperInterface) {
        this.sensorManagerHelperInterface = sensorManagerHelperInterface;
        initSensorManager();
    }

    public void initSensorManager() {
        if(sensorManager == null) {
            sensorManager = (SensorManager) IBikeApp.getContext().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /**
     * If no sensor service is available, idle = true is reported at once and no events follow.
     */
    public void registerSensorListener() {
        initSensorManager();
        if(sensorManager != null) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if(sensorManagerHelperInterface != null) {
            sensorManagerHelperInterface.setIsSensorIdle(true);
        }
    }

    public void unregisterSensorListener() {
        if(sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long time = System.currentTimeMillis();
        long timeDiffer = time - lastTimeMillion;
        // Events closer than 1000 ms to the last processed one are dropped entirely, so the stored
        // values are not updated either.
        if (timeDiffer >= 1000) {
            float[] values = event.values;
            // Example: last (0.10, 9.80, 0.20) and new (0.30, 9.70, 0.25) give differences of
            // 0.20, 0.10 and 0.05, all within 0.22, so false is reported. A single axis beyond
            // 0.22 reports true.
            if(Math.abs(lastX - values[0]) <= 0.22
                    && Math.abs(lastY - values[1]) <= 0.22
                    && Math.abs(lastZ - values[2]) <= 0.22) {
                if(sensorManagerHelperInterface != null) {
                    sensorManagerHelperInterface.setIsSensorIdle(false);
                }
            } else {
                if(sensorManagerHelperInterface != null) {
                    sensorManagerHelperInterface.setIsSensorIdle(true);
                }
            }
            lastX = values[0];
            lastY = values[1];
            lastZ = values[2];
            lastTimeMillion = time;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
