/*
 * Records recent motion-sensor samples in a bounded in-memory queue and returns them as JSON on
 * request. startCollecting creates a fresh SensorHub and clears the buffer. It then runs a
 * CountDownTimer that, every 20 ms, copies each detector's latest sample as a flat JSON array, and
 * the timer restarts itself when its 15 minutes run out. bufferLock guards the queue between the
 * timer and readers. A registered foreground/background callback calls release on its first
 * method, which stops collecting, empties the buffer and unregisters the callback.
 */
package com.drabelio.android.phone.zbehavior.sensor.impl;

import android.content.Context;
import android.os.CountDownTimer;

import behavior.SensorControl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.sensor.SensorHub;

import java.util.LinkedList;
import java.util.Queue;

public class SensorRecorder implements SensorControl {

    private SensorHub hub;
    private CountDownTimer timer;
    private static final int TICK_INTERVAL_MS = 20;

    private final Queue<JSONArray> buffer = new LinkedList<JSONArray>();
    /**
     * 15 * 60 * 10 = 9000 records. With three sensors at 50 ticks a second that is 150 records a
     * second, so about 60 seconds of history; once the buffer is full, each new record drops the
     * oldest.
     */
    private final int maxBufferSize = 15 * 60 * 10;

    private final Object bufferLock = new Object();

    public SensorRecorder() {

    }



    public void init(final Context context) {
        startCollecting(context);
    }

    public void release() {
        stopCollecting();
        synchronized (bufferLock) {
            buffer.clear();
        }
        ProcessFgBgWatcher.getInstance().unregisterCallback(fgBgCallback);
    }

    public void stopCollecting() {
        try {
            if (hub != null) {
                hub.stop();
                hub = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Throwable t) {

        }

    }

    public String getRecentData(int nSeconds) {
        String result = "";
        // No hub means collecting was stopped or never started, and the result is then an empty
        // string even if records remain in the buffer.
        if (hub == null)
            return result;
        final int hubSize = hub.getSensorCount();
        synchronized (bufferLock) {
            int bufferSize = buffer.size();
            // Takes the newest records covering nSeconds; each tick adds hubSize records, e.g. 3
            // sensors at 50 ticks per second and nSeconds 5 give the last 750.
            long realDataSize = (long) hubSize * nSeconds * (1000 / TICK_INTERVAL_MS);
            // If nSeconds is zero or negative, or the buffer holds no more than the requested
            // count, the whole buffer is serialized.
            if ((nSeconds > 0) && (bufferSize > realDataSize)) {

                LinkedList<JSONArray> saveBufList = new LinkedList();
                JSONArray[] link = new JSONArray[bufferSize];
                buffer.toArray(link);
                // Skips the oldest entries: with 1000 buffered and 750 wanted, copying starts at
                // index 250.
                int index = (int) (bufferSize - realDataSize);
                for (int i = index; i < bufferSize; i++) {
                    saveBufList.add(link[i]);
                }

                result = JSON.toJSONString(saveBufList);

            } else {
                result = JSON.toJSONString(buffer);
            }
        }
        return result;
    }



    /**
     * Releases the recorder on the first callback method.
     */
    private ProcessFgBgWatcher.FgBgCallback  fgBgCallback = new ProcessFgBgWatcher.FgBgCallback() {

        @Override
        public void a(String activityName) {
            release();
        }

        @Override
        public void b(String activityName) {
        }
    };

    @Override
    public void startCollecting(final Context context) {
        // Stopping first drops any previous hub and timer, so a second call does not leave an
        // older timer filling the buffer.
        stopCollecting();
        hub = new SensorHub(context.getApplicationContext());
        // samples every sensor on each tick
        timer = new CountDownTimer (15 * 60 * 1000, TICK_INTERVAL_MS) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each record is a copy holding behavior, timestamp and x, y, z but not the
                // vector, so the buffer keeps this tick's values instead of the detector's live
                // object.
                if (hub != null && hub.collectData() != null){

                    synchronized (bufferLock) {
                        // 遍历
                        for(int i = 0; i < hub.collectData().size(); i++) {
                            final SensorData data = hub.collectData().get(i);
                            final SensorData d = new SensorData();
                            d.setBehavior(data.getBehavior());
                            d.setTimestamp(data.getTimestamp());
                            d.setX(data.getX());
                            d.setY(data.getY());
                            d.setZ(data.getZ());
                            if (buffer.size() >= maxBufferSize) {
                                buffer.remove();
                            }
                            buffer.add(d.flatData());
                        }
                    }
                }     
            }

            /**
             * Restarts the timer so collecting keeps going.
             */
            @Override
            public void onFinish() {
                // timer is null after stopCollecting, so a finished timer restarts only while
                // collecting is active.
                if (timer != null)
                    timer.start();
            }
        };

        synchronized (bufferLock) {
            buffer.clear();
        }

        hub.start();
        timer.start();
        ProcessFgBgWatcher.getInstance().registerCallback(fgBgCallback);
    }

}
