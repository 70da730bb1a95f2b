package app.liveness;

import android.animation.ValueAnimator;

import com.megvii.lv5.sdk.view.EggView;

public class EggAnimationListener2 implements ValueAnimator.AnimatorUpdateListener {

    public final EggView view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The animator must produce Float values; any other type throws ClassCastException here.
        view.animationProgress = (Float) animation.getAnimatedValue();
        view.invalidate();
    }

    public EggAnimationListener2(EggView eggView) {

        this.view = eggView;
    }
}
