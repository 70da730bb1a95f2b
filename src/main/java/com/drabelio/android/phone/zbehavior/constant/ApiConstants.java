/*
 * Holds the two collection method names and a version string as shared constants.
 */
package com.drabelio.android.phone.zbehavior.constant;

public class ApiConstants {
    public static final String motionDataMethod = "collectMotionData";
    public static final String sensorDataMethod = "collectSensorData";
    public static final String version = "1.0";
}
