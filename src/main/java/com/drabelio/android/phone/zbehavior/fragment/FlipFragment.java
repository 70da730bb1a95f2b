/*
 * Flip captcha: it passes once the device orientation, checked on each sensor polling tick, has
 * stayed within the configured yaw, pitch and roll bands for stackTimes consecutive ticks. At that
 * point it plays a sound, vibrates for 100 ms and ends the stroke once. Touch and hover events
 * here only drive an accessibility announcement of the captcha text.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.view.MotionEvent;

import com.alipay.mobile.security.bio.service.BioUploadResult;

import ui.UiConfig;

public class FlipFragment extends BehaviorFragment2 {
    /**
     * Number of consecutive in-range ticks required; read from the collection in onResume, falling
     * back to 2 if that read throws.
     */
    private int stackTimes = 2;
    private int stackCount = 0;
    private boolean completed = false;

    
    @Override
    protected String getBehaviorType() {
        return "flip";
    }

    @Override
    protected void onOrientationChanged(float azimuth, float pitch, float roll) {
        if (collection == null) {
            return;
        }
        // Angles from the configuration are in degrees, the orientation values in radians.
        if (Math.abs(azimuth) >= collection.getYawLow() * Math.PI / 180
                && Math.abs(azimuth) <= collection.getYawHigh() * Math.PI / 180
                && Math.abs(pitch) >= collection.getPitchLow() * Math.PI / 180
                && Math.abs(pitch) <= collection.getPitchHigh() * Math.PI / 180
                && Math.abs(roll) >= collection.getRollLow() * Math.PI / 180
                && Math.abs(roll) <= collection.getRollHigh() * Math.PI / 180) {
            // Each bound is converted to radians, so a yawLow of 30 is compared as about 0.524.
            // With stackTimes 2, the first in-range tick sets stackCount to 1 and returns, and the
            // second sets it to 2 and ends the stroke. completed blocks any repeat until a retry,
            // and an out-of-range tick restarts the count at 0.
            stackCount++;
            if (stackCount < stackTimes || completed) {
                return;
            }
            playSound();
            vibrator.vibrate(100);
            onStrokeEnd();
            completed = true;
        } else {
            stackCount = 0;
        }
    }
    /**
     * Set when a touch or hover starts below the title bar; the matching lift or exit then speaks
     * the captcha text once and clears it.
     */
    boolean pendingAnnounce = false;
    
    
    @Override
    public boolean handleHoverEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            onHoverStart(event);
        }
        if (action == MotionEvent.ACTION_HOVER_EXIT) {
            announceHoverEnd();
        }
        return true;
    }

    
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onHoverStart(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            announceHoverEnd();
        }
        return true;
    }

    private void onHoverStart(MotionEvent event) {
        traceView.setContentDescription(null);
        if (event.getY(0) <= titleHeight) {
            return;
        }
        pendingAnnounce = true;
    }

    private void announceHoverEnd() {
        if (!pendingAnnounce) {
            return;
        }
        String description = getDecodedCaptcha();
        traceView.setContentDescription(description);
        traceView.announceForAccessibility(description);
        pendingAnnounce = false;
    }
    

    

    
    /**
     * A retry clears both counters and starts a new stroke, which restarts sensor collection.
     */
    @Override
    protected void handleFailRetry(BioUploadResult bioResp) {
        super.handleFailRetry(bioResp);
        stackCount = 0;
        completed = false;
        onStrokeStart();
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(UiConfig.TextProvider.getTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collection restarts on every resume, since onPause stopped it.
        onStrokeStart();
        
        try {
            stackTimes = collection.getStackTimes();
        } catch (Throwable t) {
            stackTimes = 2;
        }
    }

    
}
