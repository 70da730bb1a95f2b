package app.liveness;

import android.view.animation.Animation;

import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

public class TextAnimationListener implements Animation.AnimationListener {
    public final ActionFlashLivenessActivity activity;
    public final String text;
    public TextAnimationListener(final ActionFlashLivenessActivity livenessActivity,
            final String newText) {
        super();
        activity = livenessActivity;
        text = newText;
    }
    @Override
    public void onAnimationStart(final Animation animation) {
    }
    @Override
    public void onAnimationEnd(final Animation animation) {
        // When the animation ends, V is started on M, then M gets the new text, then V is started
        // on H.
        final ActionFlashLivenessActivity activity1 = this.activity;
        // The animation starts on M before its text changes.
        activity1.M.startAnimation(activity1.V);
        this.activity.M.setText(text);
        activity1.H.startAnimation(activity1.V);
    }
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
