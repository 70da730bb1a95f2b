/*
 * Stores the value at index 1 of each sensor event in tiltValue, which holds 8.0 until the first
 * event arrives. The holder class creates one shared instance when it is first used.
 */
package app.liveness;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 倾斜传感器监听器，记录 Y 轴倾斜值
 */
public class TiltSensorListener implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * 倾斜值，默认 8.0
     */
    public float tiltValue = 8.0f;

    public TiltSensorListener() {
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {

        try {
            // A null event, or one with fewer than two values, sets tiltValue to 0 rather than
            // back to 8.0.
            if (event == null || event.values == null || event.values.length <= 1) {
                this.tiltValue = 0;
                return;
            }
            this.tiltValue = event.values[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final class InstanceHolder {

        public static final TiltSensorListener instance = new TiltSensorListener();
    }
}
