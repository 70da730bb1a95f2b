/*
 * Records the user's touch points during a stroke alongside device sensor samples, and when an
 * accepted stroke ends it serializes both as JSON, wraps them in a blob with metadata and uploads
 * it. A stroke start resets the current stroke and builds a new SensorHub plus a CountDownTimer
 * whose ticks copy the hub's samples into sensorData under sensorLock. A stroke that ends with too
 * few points is announced for accessibility and discarded. Accepted strokes pile up in
 * motionPoints until a failed upload triggers a retry, which empties both buffers.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.zoloz.toyger.blob.model.Meta;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.sensor.SensorHub;
import ui.UiConfig;
import ui.UploadState;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MotionCollectFragment extends BehaviorFragment2 {

    /**
     * Holds the points of every accepted stroke, so a second accepted stroke adds to the first;
     * only handleFailRetry clears it.
     */
    private final List<MotionData> motionPoints = new ArrayList<>();
    /**
     * Holds one flattened JSONArray per sensor sample and is appended to from the timer's ticks.
     */
    private final List<JSONArray> sensorData = new ArrayList<>();
    private final Object sensorLock = new Object();
    private SensorHub sensorHub;
    private CountDownTimer sampleTimer;

    /**
     * Puts both buffers into one map inside a one-element list, so the JSON is an array holding a
     * single object with the keys collectMotionData and collectSensorData. Returns the UTF-8
     * bytes, or null if that encoding is unavailable.
     */
    private byte[] buildUploadData() {
        List<HashMap<String, Object>> uploadData = new ArrayList<>();
        HashMap<String, Object> data = new HashMap<>();
        // normalizeActions runs on motionPoints before serialization, so what is uploaded is the
        // list as that call leaves it.
        normalizeActions(motionPoints);
        data.put("collectMotionData", motionPoints);
        data.put("collectSensorData", sensorData);
        uploadData.add(data);
        String jData = JSON.toJSONString(uploadData);
        try {
            return jData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return null;
    }

    private Meta buildMeta() {
        Meta meta = new Meta();
        meta.invtpType = "normal";
        meta.bisToken = bioToken;
        meta.extInfo = new HashMap<>();
        // The retry count travels as a string in extInfo, so a retryCount of 2 becomes "2".
        String retry = String.valueOf(retryCount);
        meta.extInfo.put("retry", retry);
        return meta;
    }

    private void startSensors() {
        sensorHub = new SensorHub(getActivity().getApplicationContext());
        // Runs for 1200000 ms and ticks every 20 ms, which is up to 60000 ticks, about 50 per
        // second over 20 minutes.
        sampleTimer = new CountDownTimer(1200000, 20) {
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the activity is gone or finishing are skipped.
                if (getActivity() != null && !getActivity().isFinishing() && sensorHub != null) {
                    if (sensorHub.collectData() != null) {
                        for (int i = 0; i < sensorHub.collectData().size(); i++) {
                            // Each raw sample is copied field by field into a new SensorData
                            // before it is flattened.
                            SensorData sample = new SensorData();
                            SensorData raw = sensorHub.collectData().get(i);
                            sample.setBehavior(raw.getBehavior());
                            sample.setTimestamp(raw.getTimestamp());
                            sample.setX(raw.getX());
                            sample.setY(raw.getY());
                            sample.setZ(raw.getZ());
                            // Appends and the clear in startSensors share sensorLock.
                            synchronized (sensorLock) {
                                sensorData.add(sample.flatData());
                            }
                        }
                    }
                }
            }

            // Restart so sampling continues beyond the timer's duration.
            public void onFinish() {
                if (sampleTimer != null) {
                    sampleTimer.start();
                }
            }
        };
        // The buffer is emptied before collection starts, so it begins with no samples left over
        // from earlier sampling.
        synchronized (sensorLock) {
            sensorData.clear();
        }
        startCollecting();
    }

    private void resetData() {
        // Only the current stroke is cleared; motionPoints keeps earlier strokes until a retry.
        motionDataList.clear();
        traceView.reset();
        stopCollecting();
    }

    /**
     * Both null checks let this run before startSensors has created the hub and timer.
     */
    private void startCollecting() {
        if (sensorHub != null) {
            sensorHub.start();
        }
        if (sampleTimer != null) {
            sampleTimer.start();
        }
    }

    private void stopCollecting() {
        if (sensorHub != null) {
            sensorHub.stop();
        }
        if (sampleTimer != null) {
            sampleTimer.cancel();
        }
    }

    @Override
    protected void onStrokeEnd() {
        // A stroke is accepted only with at least getNoiseData() points. For example, with a limit
        // of 5, a 4-point stroke goes to the else branch and is reset.
        if (motionDataList.size() >= collection.getNoiseData()) {
            playSound();
            motionPoints.addAll(motionDataList);
            // blocked is set before the upload begins.
            blocked = true;
            setUploadState(UploadState.UPLOADING);
            // The key and UTF-8 flag are read from blobBuilder right after generateBlob, so they
            // match this blob.
            blob = blobBuilder.generateBlob(buildUploadData(), buildMeta(), getBehaviorType());
            blobKey = blobBuilder.getKey();
            blobUtf8 = blobBuilder.isUTF8();
            uploadBlob();
        } else {
            // A rejected stroke refreshes and announces the message, then clears only the current
            // stroke.
            refreshContentDescription();
            traceView.announceForAccessibility(messageView.getText());
            resetData();
        }
    }

    @Override
    protected void handleFailRetry(BioUploadResult result) {
        super.handleFailRetry(result);
        // A retry discards everything gathered so far, including earlier accepted strokes.
        motionPoints.clear();
        sensorData.clear();
        resetData();
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(UiConfig.TextProvider.getTitle());
    }

    @Override
    protected void onStrokeStart() {
        super.onStrokeStart();
        // resetData stops the previous hub and cancels the previous timer before startSensors
        // replaces them.
        resetData();
        startSensors();
        traceView.setContentDescription(null);
    }

    @Override
    protected String getBehaviorType() {
        return "captcha";
    }

    @Override
    public void onDestroy() {
        // Collection is stopped before the base class tears down.
        stopCollecting();
        super.onDestroy();
    }
}
