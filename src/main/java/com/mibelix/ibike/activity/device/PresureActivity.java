/*
 * Shows the phone barometer's pressure and an altitude derived from it. onCreate looks up the
 * pressure sensor and registers mSensorEventListener at normal rate, or shows a toast when there
 * is none. Each reading updates both text views, with the altitude computed by
 * getAltitudeByPresure. onDestroy unregisters the listener.
 */
package com.mibelix.ibike.activity.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;

/**
 * 气压计Activity
 * 
 */

public class PresureActivity extends BaseActivity 
{
	/** 定义系统管理器 */
	private SensorManager mSensorManager = null;
	/** 定义传感器 */
	private Sensor mSensor = null;
	/** 压力传感器值 */
	private TextView presureView = null;
    /** 海拔高度值 */
    private TextView altitueView = null;
	/** 传感器监听事件 */
	private final SensorEventListener mSensorEventListener = new SensorEventListener ()
	{
	    @Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) 
	    {
	    }

	    //传感器数值改变时执行该操作
	    @Override
	    public void onSensorChanged(SensorEvent event)
	    {
	        // Only pressure events update the views; values[0] is in hPa, matching the label.
	        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) 
	        {
	            float pressure = event.values[0];
	            presureView.setText( "当前气压:" + String.valueOf(pressure) + "hPa" );
	            altitueView.setText( "当前海拔:" + getAltitudeByPresure(pressure) + "m" );
	        }
		}
	};
	
    /**
     * 初始化
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor);
        
        presureView = (TextView) findViewById(R.id.presure);
        altitueView = (TextView) findViewById(R.id.altitude);
		//获取系统服务（SENSOR_SERVICE）返回一个SensorManager 对象
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // 获取气压传感器
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Without a sensor nothing is registered, so both texts keep their layout values.
        if (mSensor != null)
        {
            //注册
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Toast.makeText(PresureActivity.this, "手机不含有气压计", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
  	protected void onDestroy() {
  		mSensorManager.unregisterListener(mSensorEventListener, mSensor);
  		super.onDestroy();
  	}
    
    /**
     * 返回
     * @param v
     */
	public void btnHome_Click(View v)
	{
		finish();
	}
	
    /** 海拔算法*/
	public float getAltitudeByPresure(float presureValue) {
        double p0 = (13.6*Math.pow(10, 3));//水银密度
        float g = 9.8f;
        double p = p0 * g;
        
        float dh = (float) ((float)(0.76 - ((float)((presureValue*100f)/p))) * 100 * 83);
        return dh;
	}
}
