/*
 * Runnable that swaps a frame animation onto the controller's view. It stops any animation the
 * controller was running, sets the given drawable as the view's background, shows the view and
 * starts the animation. It stores that animation back in the controller's shared frameAnimation
 * field, so later tasks can stop it.
 */
package app.liveness;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public class AnimationStartTask implements Runnable {
    public final FrameAnimationController holder;
    public final AnimationDrawable frame;

    @Override
    public void run() {
        // A null drawable leaves the view and any running animation as they are.
        if (frame == null) {
            return;
        }
        if (this.holder.frameAnimation != null) {
            this.holder.frameAnimation.stop();
        }
        this.holder.view.setBackgroundDrawable(this.frame);
        this.holder.view.setVisibility(View.VISIBLE);
        this.holder.frameAnimation = (AnimationDrawable) this.holder.view.getBackground();
        this.holder.frameAnimation.start();
    }

    public AnimationStartTask(final FrameAnimationController controller,
            final AnimationDrawable drawable) {
        super();
        holder = controller;
        frame = drawable;
    }
}
