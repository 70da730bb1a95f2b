package com.drabelio.android.phone.zbehavior.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.drabelio.android.phone.zbehavior.data.SensorData;

import java.util.ArrayList;

public class ShakeDetector implements SensorEventListener {

    /**
     * When the change of acceleration per millisecond exceeds this
     * value, the phone is being shaken.
     */
    public float threshold = 0.08f;

    /**
     * The minimum amount of time in ms required between two shake checks.
     */
    static final long MIN_INTERVAL_MS = 100;

    /**
     * The sensor interface
     */
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * The data model
     */
    private SensorData latestData;

    private final Object lock = new Object();

    /**
     * Shake listener model
     */
    public interface ShakeListener {

        /**
         * Called when the phone has been shaken at the set threshold
         */
        void onShake();
    }

    final ArrayList<ShakeListener> listeners = new ArrayList<ShakeListener>();

    /**
     * The last x position.
     */
    float lastX;

    /**
     * The last y position.
     */
    float lastY;

    /**
     * The last z position.
     */
    float lastZ;

    /**
     * The last time a shake check was done.
     */
    long lastShakeTime = 0;

    String              sensorName;
    int                 sensorType;

    /**
     * Sampling period in microseconds.
     */
    private static final int    SAMPLING_PERIOD_US = 10000;

    /**
     * @param sensorManager
     * @param sensor
     *            Only the ACCELEROMETER sensor is used for shake detection.
     */
    public ShakeDetector(SensorManager sensorManager, SensorHub.SensorType sensor) {
        // Clears sensor first, so a null manager or type leaves no sensor and start() and stop()
        // skip registration.
        reset();

        if (sensorManager == null || sensor == null) {
            return;
        }
        this.sensorManager = sensorManager;
        // getDefaultSensor returns null on devices without this sensor; start() then registers
        // nothing.
        this.sensor = sensorManager.getDefaultSensor(sensor.getSensorType());
        this.sensorName = sensor.getSensorName();
        this.sensorType = sensor.getSensorType();
    }

    private void notifyShake() {
        for (final ShakeListener listener : listeners) {
            listener.onShake();
        }

    }

    /**
     * reset the data
     */
    private void reset() {
        latestData = null;
        sensor = null;
    }

    /**
     * unregister
     */
    public void stop() {
        listeners.clear();
        if (sensor != null && sensorManager != null) {
            try {
                // Failures while unregistering are ignored so that sensor is still cleared.
                sensorManager.unregisterListener(this, sensor);
            } catch (Throwable e) {
            }
            sensor = null;
        }
    }

    public SensorData getData() {
        // Uses the same lock as the writes in onSensorChanged, but the returned object is shared
        // and keeps being overwritten.
        synchronized (lock) {
            return this.latestData;
        }
    }

    public int getSensorType() {
        return this.sensorType;
    }

    /**
     * Adds a shake listener
     * 
     * @param shakeListener
     */
    public void addListener(ShakeListener shakeListener) {
        // Duplicates are ignored, so each listener is notified once per shake.
        if (listeners.contains(shakeListener)) {
            return;
        }
        listeners.add(shakeListener);
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void start() {
        // A new record is made on every start, so getData() is null only before the first start.
        latestData = new SensorData();
        latestData.setBehavior(this.sensorName);
        if (sensor != null && sensorManager != null) {
            // 10000 µs asks for about 100 samples per second.
            sensorManager.registerListener(this, sensor, SAMPLING_PERIOD_US);
        }
    }

    /**
     * Remove the shake listener
     * 
     * @param shakeListener
     */
    public void removeListener(ShakeListener shakeListener) {
        listeners.remove(shakeListener);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event == null || event.values == null) {
            return;
        }
        try {
            synchronized (lock) {
                // Every sensor type stores its latest reading; only the accelerometer goes on to
                // shake detection. Fewer than three values throws, and the outer catch drops the
                // event.
                latestData.setX(event.values[0]);
                latestData.setY(event.values[1]);
                latestData.setZ(event.values[2]);
                latestData.setVector(event.values);
                latestData.setTimestamp(System.currentTimeMillis());
            }
            if (sensorType != SensorHub.SensorType.ACCELEROMETER.getSensorType()) {
                // shake detection is only for acceleration sensor
                return;
            }

            final long now = System.currentTimeMillis();

            // The first check compares against lastShakeTime 0 and lastX..Z of 0, so diff is huge
            // and accel is near zero.
            final long diff = now - lastShakeTime;
            
            // Checks run at most once per 100 ms, so diff is at least 100 below and never zero.
            if ( diff < MIN_INTERVAL_MS) {
                return;
            }

            lastShakeTime = now;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // Distance between consecutive checked readings per elapsed ms. Example: deltas 3, 4,
            // 0 over 100 ms give 5 / 100 = 0.05, below the 0.08 default.
            double vector = Math.sqrt(deltaZ * deltaZ + (deltaY * deltaY + deltaX * deltaX));
            float accel = (float) (vector / diff);

            if (accel > threshold) {
                notifyShake();
            }
        } catch (Throwable t) {
        }

    }

}
