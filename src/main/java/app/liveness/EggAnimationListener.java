/*
 * Copies each animation frame's value into the EggView and invalidates it, so the view redraws
 * with the new value.
 */
package app.liveness;

import android.animation.ValueAnimator;

import com.megvii.lv5.sdk.view.EggView;

// 动画监听器
public class EggAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final EggView eggView;

    public EggAnimationListener(EggView eggView) {
        this.eggView = eggView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Integer values.
        this.eggView.animatedValue = (Integer)animation.getAnimatedValue();
        this.eggView.invalidate();
    }
}
