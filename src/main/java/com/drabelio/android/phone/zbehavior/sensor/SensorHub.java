/*
 * Creates one ShakeDetector for each listed sensor type from the system SensorManager and drives
 * them as a group. init fills the detector list. start and stop register and unregister each
 * detector, and collectData gathers each detector's latest non-null sample. The constructor calls
 * init, so a new hub is ready for start. stop empties the list, so after stop, start does nothing
 * until init runs again.
 */
package com.drabelio.android.phone.zbehavior.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.drabelio.android.phone.zbehavior.data.SensorData;

import java.util.ArrayList;
import java.util.List;

public class SensorHub {

    private final List<ShakeDetector>               detectors = new ArrayList<ShakeDetector>();
    /**
     * The order here sets the order of the detectors and of the samples collectData returns:
     * accelerometer, magnetic, gyroscope.
     */
    SensorHub.SensorType[] sensorTypes = { SensorType.ACCELEROMETER, SensorType.MAGNETIC,
            SensorType.GYROSCOPE };

    public SensorHub(Context ctx) {
        init(ctx);
    }

    public void stop() {
        for (final ShakeDetector detector : detectors) {
            detector.stop();
        }
        detectors.clear();
    }

    public List<SensorData> collectData() {
        final List<SensorData> result = new ArrayList<SensorData>();
        if (detectors != null) {
            for (final ShakeDetector detector : detectors) {
                if (detector != null) {
                    final SensorData data = detector.getData();
                    if (data != null) {
                        result.add(data);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Matches on the Android sensor constant, not the enum, and returns the first match or null.
     */
    public ShakeDetector findDetector(int sensorType) {
        for (final ShakeDetector detector : detectors) {
            if (detector != null && detector.getSensorType() == sensorType) {
                return detector;
            }
        }
        return null;
    }

    public void init(Context mContext) {
        if (mContext == null) {
            return;
        }
        try {
            // Clearing first keeps repeated init calls from stacking duplicate detectors; if an
            // exception occurs, the detectors added before it stay in the list.
            detectors.clear();
            SensorManager sensorManager = (SensorManager) mContext
                    .getSystemService(Context.SENSOR_SERVICE);
            for (SensorType type : sensorTypes) {
                detectors.add(new ShakeDetector(sensorManager, type));
            }   
        } catch (Exception e) {
        }
    }

    /**
     * Counts the configured types, not the created detectors, so it returns 3 even after stop or a
     * failed init.
     */
    public int getSensorCount() {
        return sensorTypes.length;
    }

    public void start() {
        for (final ShakeDetector detector : detectors) {
            detector.start();
        }
    }

    public enum SensorType {
        ACCELEROMETER(Sensor.TYPE_ACCELEROMETER, "Acceleration"), GYROSCOPE(Sensor.TYPE_GYROSCOPE,
                "Gyroscope"), MAGNETIC(Sensor.TYPE_MAGNETIC_FIELD, "Magnetic");

        private String mSensorName;
        private int mSensorType;

        private SensorType(int sensorType, String sensorName) {
            this.mSensorName = sensorName;
            this.mSensorType = sensorType;
        }

        public String getSensorName() {
            return mSensorName;
        }

        public int getSensorType() {
            return mSensorType;
        }
    }
}
