/*
 * Marks the loading cover view as finished by setting its state to END once the animation ends,
 * after the adapter's default handling.
 */
package app.liveness;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.megvii.lv5.sdk.view.LoadingCoverView;

public class CoverAnimatorListener extends AnimatorListenerAdapter {
    public final LoadingCoverView coverView;

    public CoverAnimatorListener(LoadingCoverView loadingCoverView) {
        this.coverView = loadingCoverView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.coverView.state = LoadingCoverView.State.END;
    }
}
