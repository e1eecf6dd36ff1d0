/*
 * Checks how the orientation listener thins out sensor events before passing a heading on. A
 * shadow orientation sensor is registered with Robolectric's sensor manager, and the listener is
 * started. Five headings 1.5 degrees apart are sent, and the test collects what reaches the
 * callback.
 */
package com.mibelix.ibike.module.stream.record.track.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The heading the orientation sensor passes on to the track map. */
@RunWith(RobolectricTestRunner.class)
public class MyOrientationListenerTest {

    @Test
    public void aSlowTurnIsPassedOnOnceItAddsUpToMoreThanTwoDegrees() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager lists only the sensors added to it, so the orientation
        // sensor is added before the listener starts and looks for it.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(orientation);
        List<Float> headings = new ArrayList<>();
        MyOrientationListener listener = new MyOrientationListener(app);
        listener.setOnOrientationListener(headings::add);
        listener.start();
        // Trace: 10 is the first heading and is passed on. 11.5 is 1.5 from the last passed value
        // and is dropped. 13 is 3 from 10 and is passed. 14.5 is dropped. 16 is 3 from 13 and is
        // passed.
        for (float x : new float[] {10f, 11.5f, 13f, 14.5f, 16f}) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(orientation).setValues(new float[] {x, 0f, 0f}).build());
        }
        listener.stop();
        assertEquals(List.of(10f, 13f, 16f), headings); // 1.5 degrees an event
    }
}
