/*
 * Process-wide singleton that implements SensorControl by forwarding every call to one
 * SensorRecorder. The holder class creates the instance lazily on the first getInstance call, and
 * JVM class initialization makes that creation thread-safe.
 */
package com.drabelio.android.phone.zbehavior.sensor.controller;

import android.content.Context;

import behavior.SensorControl;

import com.drabelio.android.phone.zbehavior.sensor.impl.SensorRecorder;

public class SensorController implements SensorControl {

    /**
     * Every method goes through this field, so changing it changes the behavior for all callers of
     * the singleton.
     */
    SensorControl delegate = new SensorRecorder();

    private SensorController() {

    }

    private static class InstanceHolder {
        private final static SensorController INSTANCE = new SensorController();
    }

    public static SensorController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        delegate.init(context);
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void stopCollecting() {
        delegate.stopCollecting();
    }

    @Override
    public String getRecentData(int nSeconds) {
        return delegate.getRecentData(nSeconds);
    }

    @Override
    public void startCollecting(Context context) {
        delegate.startCollecting(context);
    }
}
