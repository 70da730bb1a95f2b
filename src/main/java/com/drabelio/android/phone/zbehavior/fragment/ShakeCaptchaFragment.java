/*
 * Completes the captcha by shaking the device rather than drawing. onResume starts a stroke and
 * registers a listener with the ShakeDetector. The listener chains shakes that arrive within
 * shakeWindowMs of each other, and once a chain spans more than stopTimeMs it calls onStrokeEnd.
 * Touch and hover events only drive accessibility announcements: starting below the title bar
 * marks an announcement pending, and lifting or exiting delivers it.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.view.MotionEvent;

import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.drabelio.android.phone.zbehavior.sensor.ShakeDetector;
import config.CaptchaConfig;
import ui.UiConfig;

public class ShakeCaptchaFragment extends BehaviorFragment2 {

    private final long vibrateShortMs = 10;
    private final long vibrateLongMs = 100;
    /**
     * This is the largest gap, in ms, that two shakes can have and still belong to the same chain.
     */
    private final long shakeWindowMs = 250;

    /**
     * Defaults to 1000 ms, and onResume replaces it with the configured stop time.
     */
    private int stopTimeMs = 1000;
    private ShakeDetector shakeDetector;

    /**
     * Set when a touch or hover begins below the title bar and cleared once the message has been
     * announced.
     */
    boolean announcePending = false;

    /**
     * A value of 0 means no chain is in progress, and the next shake starts one.
     */
    private long lastShakeTime = 0;
    private long firstShakeTime = 0;
    private ShakeDetector.ShakeListener shakeListener = new ShakeDetector.ShakeListener() {
        @Override
        public void onShake() {
            // Shakes are ignored while blocked is set.
            if (blocked) {
                return;
            }
            // Shakes closer together than the window form one sequence; a longer gap ends it.
            if (lastShakeTime == 0) {
                clearMotionData();
                firstShakeTime = System.currentTimeMillis();
                lastShakeTime = firstShakeTime;
                vibrator.vibrate(vibrateShortMs);
            } else if (System.currentTimeMillis() - lastShakeTime > shakeWindowMs) {
                // Resetting to 0 leaves firstShakeTime stale, so lastShakeTime - firstShakeTime is
                // negative and this shake cannot complete; the next shake starts a new chain.
                lastShakeTime = 0;
            } else {
                lastShakeTime = System.currentTimeMillis();
                vibrator.vibrate(vibrateShortMs);
            }
            // A sequence lasting longer than the stop time completes the captcha.
            if (lastShakeTime - firstShakeTime > stopTimeMs) {
                lastShakeTime = 0;
                playSound();
                vibrator.vibrate(vibrateLongMs);
                onStrokeEnd();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The stroke is started before the listener is attached.
        onStrokeStart();
        shakeDetector = getShakeDetector();
        if (shakeDetector != null) {
            CaptchaConfig config = collection;
            if (config != null) {
                shakeDetector.setThreshold(config.getShakeThreshold());
            }
            shakeDetector.addListener(shakeListener);
        }
        // Any throwable while reading the stop time falls back to 1000 ms.
        try {
            stopTimeMs = collection.getStopTime();
        } catch (Throwable ignored) {
            stopTimeMs = 1000;
        }
    }

    @Override
    public void onDestroy() {
        if (shakeDetector != null) {
            shakeDetector.removeListener(shakeListener);
        }
        super.onDestroy();
    }

    @Override
    protected void handleFailRetry(BioUploadResult result) {
        super.handleFailRetry(result);
        // A retry starts a new stroke and attaches the listener again.
        onStrokeStart();
        shakeDetector = getShakeDetector();
        if (shakeDetector != null) {
            shakeDetector.addListener(shakeListener);
        }
    }

    @Override
    public boolean handleHoverEvent(MotionEvent event) {
        // Hover enter and exit are handled like touch down and up.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            onHoverStart(event);
        }
        if (action == MotionEvent.ACTION_HOVER_EXIT) {
            announceIfPending();
        }
        // Returning true consumes every event.
        return true;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onHoverStart(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            announceIfPending();
        }
        return true;
    }

    private void onHoverStart(MotionEvent event) {
        traceView.setContentDescription(null);
        // Only the first pointer's y is compared with titleHeight, so touches on the title bar set
        // no announcement.
        if (event.getY(0) > titleHeight) {
            announcePending = true;
        }
    }

    private void announceIfPending() {
        if (announcePending) {
            refreshContentDescription();
            traceView.announceForAccessibility(messageView.getText());
            // Clearing the flag limits each pending touch or hover to one announcement.
            announcePending = false;
        }
    }

    @Override
    protected String getBehaviorType() {
        return "captcha";
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(UiConfig.TextProvider.getTitle());
    }
}
