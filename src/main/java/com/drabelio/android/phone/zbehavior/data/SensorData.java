/*
 * Holds one sensor reading: x, y and z, an optional vector, the name of the producing sensor in
 * behavior, and a timestamp. flatData turns a reading into a four-element JSON array: a numeric
 * sensor code derived from the name, then x, y and z, each passed through NumberHelper.round with
 * 8. The vector and timestamp are not part of that array.
 */
package com.drabelio.android.phone.zbehavior.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.drabelio.android.phone.zbehavior.sensor.SensorHub.SensorType;

import track.NumberHelper;

public class SensorData extends BehaviorData {
    private float x;
    private float y;
    private float z;
    private float[] vector;
    protected String behavior;
    protected Long timestamp;

    /**
     * Compares the stored name with the SensorHub names: the magnetic sensor gives 1, the
     * gyroscope gives 2, and anything else gives 0.
     */
    private int sensorTypeCode() {
        if (TextUtils.equals(SensorType.MAGNETIC.getSensorName(), behavior)) {
            return 1;
        } else if (TextUtils.equals(SensorType.GYROSCOPE.getSensorName(), behavior)) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public JSONArray flatData() {
        JSONArray jsonArray = new JSONArray();
        // Example: a gyroscope reading (0.1, 0.2, 9.8) flattens to [2, x, y, z], with each axis
        // rounded by NumberHelper.
        jsonArray.add(sensorTypeCode());
        jsonArray.add(NumberHelper.round(x, 8));
        jsonArray.add(NumberHelper.round(y, 8));
        jsonArray.add(NumberHelper.round(z, 8));
        return jsonArray;
    }

    public float[] getVector() {
        return vector;
    }

    public void setVector(float[] vector) {
        this.vector = vector;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SensorData{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", vector=" + vector +
                ", behavior=" + getBehavior() +
                ", timestamp=" + getTimestamp() +
                '}';
    }
}
