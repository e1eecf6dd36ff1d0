package com.mibelix.ibike.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MyOrientationListener implements SensorEventListener {


	private SensorManager sensorManager;
	private Sensor sensor;
	private Context context;

	private float lastX;

	public MyOrientationListener(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Reports whether a default orientation sensor exists, so callers can check before start().
	 */
	public static boolean isSupportOrientationSensor(Context context) {

		SensorManager sm = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = null;
		if (sm != null) {
			sensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		return sensor != null;
	}

	/**
	 * Registers only if the device provides a default orientation sensor; otherwise no events
	 * arrive.
	 */
	public void start(){
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager != null){
			//get sensor TYPE_ORIENTATION
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		if(sensor != null){
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
		
	}
	
	
	public void stop(){
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
			
			float x = event.values[SensorManager.DATA_X];
			// The heading is forwarded only when it moves more than 2 degrees from the last
			// forwarded reading, so a steady drift of 1.5 degrees per event is reported every
			// second event. A wrap from 359 to 1 differs by 358 and is reported.
			if(Math.abs(x - lastX) > 2){
				onOrientationListener.onOrientationChanged(x);
				//need to be cached
				lastX = x;
			}
			
		}

	}
	
	
	private  OnOrientationListener onOrientationListener;
		
	public interface OnOrientationListener{
		void onOrientationChanged(float x);
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

}
