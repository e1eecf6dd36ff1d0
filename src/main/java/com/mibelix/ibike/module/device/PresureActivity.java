/*
 * Shows live barometer readings in hPa, along with an altitude derived from each reading. initView
 * looks up the pressure sensor and registers the listener, which updates both text views on every
 * pressure event. onDestroy unregisters it.
 */
package com.mibelix.ibike.module.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

public class PresureActivity extends BaseActivity {

    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;

    private TextView presureView = null;
    private TextView altitueView = null;

    private  final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For a pressure sensor, values[0] is in hPa, the unit getAltitudeByPresure expects.
            if(event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                float presure = event.values[0];
                presureView.setText("当前气压:" + String.valueOf(presure) +
                        "hPa");
                altitueView.setText("当前海拔:" + getAltitudeByPresure(presure) + "m");

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        presureView = (TextView) findViewById(R.id.presure);
        altitueView = (TextView) findViewById(R.id.altitude);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // With no barometer, no listener is registered and the views keep their layout text.
        if(mSensor != null) {
            mSensorManager.registerListener(mSensorEventListener, mSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Toast.makeText(this, "手机不含有气压计", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops sensor updates so the listener no longer touches the views after the activity is
        // gone.
        mSensorManager.unregisterListener(mSensorEventListener, mSensor);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sensor;
    }

    public void btnHome_Click(View v) {
        finish();
    }

    //根据大气压计算海拔（气压先换算为米汞柱）
    public float getAltitudeByPresure(float presureInhPa) {
        double seaLevelHg = 0.76;
        // Multiplying hPa by 100 gives Pa; dividing by 13.6 * 1000 * 9.8 gives the height of a
        // mercury column in metres, e.g. 900 hPa → 90000 / 133280 ≈ 0.675.
        double presureInHg = (float) ((presureInhPa * 100)/(13.6 * 1000 * 9.8f));
        // The shortfall from 0.76 m is turned into centimetres and scaled by 83: 900 hPa gives
        // (0.76 - 0.675) * 100 * 83 ≈ 703 m, while pressure above roughly 1013 hPa gives a
        // negative result.
        return (float) (seaLevelHg - presureInHg) * 100 * 83;
    }
}
