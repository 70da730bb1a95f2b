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
        // When the animation ends, the prompt-in animation is started on the prompt, then the
        // prompt gets the new text, then the animation is started on the prompt icon.
        // The animation starts on the prompt before its text changes.
        activity.promptView.startAnimation(activity.promptInAnimation);
        this.activity.promptView.setText(text);
        activity.promptIconView.startAnimation(activity.promptInAnimation);
    }
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
