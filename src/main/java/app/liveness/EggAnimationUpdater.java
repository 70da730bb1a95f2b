/*
 * Copies each animated value from a ValueAnimator into an EggView's animationProgress and triggers
 * a redraw, so the animator must produce Float values.
 */
package app.liveness;

import android.animation.ValueAnimator;

import com.megvii.lv5.sdk.view.EggView;

public class EggAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final EggView view;

    public EggAnimationUpdater(final EggView eggView) {
        super();
        view = eggView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
            view.animationProgress =
                    (Float) animation.getAnimatedValue();
            view.invalidate();
    }
}
