/*
 * Press-and-hold captcha: a touch, or a hover for accessibility, that starts below the title bar
 * begins a stroke, and every later event is recorded as MotionData while a 125 ms tick handler
 * vibrates. The stroke ends on lift, cancel or exit, or when the tick handler sees the configured
 * stop time pass. Holds shorter than the stop time only re-announce the captcha text; longer ones
 * get a closing event appended and are uploaded.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.os.Message;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.drabelio.android.phone.zbehavior.data.MotionData;

import java.util.ArrayList;
import java.util.List;

import ui.UiConfig;
import track.NumberHelper;

public class TouchFragment extends BehaviorFragment2 {
    /**
     * Tick period in ms; also the vibration length per tick and the padding added to synthesized
     * closing events.
     */
    private final int tickInterval = 125;
    private WeakHandler tickHandler;
    int tickCount = 0;
    /**
     * Minimum hold time in ms, read from the collection in onStart, falling back to 1000.
     */
    int stopTime = 1000;
    boolean timeoutReached = false;
    long startTime = 0;
    long duration = 0;
    boolean tracking = false;
    
    MotionEvent lastEvent;
    

    
    @Override
    protected String getBehaviorType() {
        return "captcha";
    }


    
    
    
    /**
     * Builds one record with the event time, the action and, for each pointer, its [x, y]
     * coordinates plus size and pressure rounded to 6 decimals.
     */
    private MotionData createTouchData(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        MotionData data = new MotionData();
        data.setEventTime(event.getEventTime());
        
        data.setAction(action);
        
        for (int index = 0; index < pointerCount; index++) {
            ArrayList<Float> point = new ArrayList<Float>();
            point.add(event.getX(index));
            point.add(event.getY(index));
            data.getCoordinate().add(point);
            data.getSize().add(NumberHelper.round(event.getSize(index), 6));
            data.getPressure().add(NumberHelper.round(event.getPressure(index), 6));
            
            List<ArrayList<Float>> historyCoords = new ArrayList<ArrayList<Float>>();
            List<Float> historyPressure = new ArrayList<Float>();
            List<Float> historySize = new ArrayList<Float>();
            List<Long> historyTimestamp = new ArrayList<Long>();
            for (int historyIndex = 0; historyIndex < event.getHistorySize(); historyIndex++) {
                ArrayList<Float> history = new ArrayList<Float>();
                history.add(event.getHistoricalX(index, historyIndex));
                history.add(event.getHistoricalY(index, historyIndex));
                historyCoords.add(history);
                historyPressure.add(event.getHistoricalPressure(index, historyIndex));
                historySize.add(event.getHistoricalSize(index, historyIndex));
                historyTimestamp.add(event.getHistoricalEventTime(historyIndex));
            }
        }
        return data;
    }

    /**
     * A press at or above titleHeight clears the description but starts nothing, so tracking stays
     * false and the following events are ignored. Otherwise the counters reset, the first tick is
     * posted at once, and onStrokeStart clears earlier data and starts the sensors.
     */
    private void startTouch(MotionEvent event) {
        traceView.setContentDescription(null);
        if (event.getY(0) <= titleHeight) {
            return;
        }
        tickCount = 0;
        timeoutReached = false;
        startTime = System.currentTimeMillis();
        tickHandler.sendEmptyMessage(1);
        tracking = true;
        onStrokeStart();
    }

    /**
     * Runs at most once per stroke because tracking is cleared; it cancels pending ticks and
     * measures the hold time that onStrokeEnd checks.
     */
    private void stopTouch() {
        if (tracking) {
            tickHandler.removeCallbacksAndMessages(null);
            duration = System.currentTimeMillis() - startTime;
            onStrokeEnd();
            tracking = false;
            timeoutReached = false;
        }
    }

    private void recordMotion(MotionEvent event) {
        lastEvent = event;
        MotionData data = createTouchData(event);
        motionDataList.add(data);
    }
    
    @Override
    protected void onStrokeEnd() {
        // With stopTime 1000, a 600 ms hold only re-announces the captcha and uploads nothing,
        // while a 1200 ms hold goes on to upload.
        if (duration < stopTime) {
            String description = getDecodedCaptcha();
            traceView.setContentDescription(description);
            traceView.announceForAccessibility(description);
            return;
        }
        motionData.addAll(motionDataList);
        try {
            // Append a closing event if the recorded stroke has none.
            if (motionData.size() > 0) {
                MotionData last = motionData.get(motionData.size() - 1);
                if (last != null) {
                    // handleTouchEvent and handleHoverEvent send lift and exit events to stopTouch
                    // instead of recording them, so a closing record is cloned from lastEvent: a
                    // hover exit when accessibility touch is enabled, an up otherwise.
                    if (isAccessibilityTouchEnabled()) {
                        if (last.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                            if (lastEvent != null) {
                                MotionData clone = createTouchData(lastEvent);
                                clone.setAction(MotionEvent.ACTION_HOVER_EXIT);
                                // The closing time is the first event time plus stopTime plus
                                // tickInterval, for example 5000 + 1000 + 125 = 6125, raised to
                                // the last record's time if that is later.
                                clone.setEventTime(motionData.get(0).getEventTime() + stopTime + tickInterval);
                                if (clone.getEventTime() < last.getEventTime()) {
                                    clone.setEventTime(last.getEventTime());
                                }
                                motionData.add(clone);
                            }
                        }
                    } else {
                        if (last.getAction() != MotionEvent.ACTION_UP) {
                            if (lastEvent != null) {
                                MotionData clone = createTouchData(lastEvent);
                                clone.setAction(MotionEvent.ACTION_UP);
                                clone.setEventTime(motionData.get(0).getEventTime() + stopTime + tickInterval);
                                if (clone.getEventTime() < last.getEventTime()) {
                                    clone.setEventTime(last.getEventTime());
                                }
                                motionData.add(clone);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            
        }
        // The superclass then builds and uploads the blob.
        super.onStrokeEnd();
    }

    
    @Override
    public boolean handleHoverEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) { 
            startTouch(event);
        }
        if (action == MotionEvent.ACTION_HOVER_EXIT) { 
            stopTouch();
        } else if (tracking) {
            recordMotion(event);
        }
        return true;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // startTouch runs before the recording branch, so the press itself is recorded after
        // onStrokeStart has cleared the old list.
        if (action == MotionEvent.ACTION_DOWN) { 
            startTouch(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            stopTouch();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            stopTouch();
        } else if (tracking) {
            recordMotion(event);
        }
        return true;
    }
    
    

    
    @Override
    protected void handleFailRetry(BioUploadResult bioResp) {
        super.handleFailRetry(bioResp);
        // Also drops the events that the failed attempt's onStrokeEnd copied in.
        motionData.clear();
    }
    
    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(UiConfig.TextProvider.getTitle());
    }

    @Override
    protected void onStrokeStart() {
        super.onStrokeStart();
        traceView.setContentDescription(null);
    }

    
    @Override
    public void onDestroy() {
        // Clears the trace view's description and sends a focus-cleared accessibility event;
        // errors are ignored so teardown continues.
        try {
            if (traceView != null) {
                traceView.setContentDescription(null);
                traceView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
            }
        } catch (Throwable t) {
            
        }
        super.onDestroy();
    }

    
    @Override
    public void onStart() {
        super.onStart();
        int maxTicks;
        try {
            stopTime = collection.getStopTime();
        } catch (Throwable t) {
            stopTime = 1000;
        }
        // Number of vibrating ticks: 1000 / 125 = 8 for the default stop time, and integer
        // division drops any remainder.
        maxTicks = stopTime / tickInterval;
        // Vibrates on every tick while the finger is held; finishes the stroke once the stop time has passed.
        tickHandler = new WeakHandler(this) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // With maxTicks 8, ticks 0 to 7 (about 0 to 875 ms) vibrate and tick 8 (about 1000
                // ms) is silent. Tick 9 (about 1125 ms) vibrates, finds at least stopTime elapsed,
                // plays the sound and ends the stroke.
                if (tickCount < maxTicks) {
                    vibrator.vibrate(tickInterval);
                } else if (tickCount > maxTicks) {
                    vibrator.vibrate(tickInterval);
                    
                    if (System.currentTimeMillis() - startTime >= stopTime) {
                        playSound();
                        stopTouch();
                        // Set after stopTouch, which itself clears the flag, so the check below
                        // stops rescheduling.
                        timeoutReached = true;
                    }
                }
                if (!timeoutReached) {
                    // Any queued tick is removed before the next is posted, so at most one tick is
                    // pending.
                    tickHandler.removeMessages(1);
                    tickHandler.sendEmptyMessageDelayed(1, tickInterval);
                    tickCount++;
                }
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tickHandler != null) {
            // Pending ticks are dropped when the fragment stops, so no further vibration is
            // triggered.
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

}
