/*
 * Runnable that stops the controller's running frame animation and shows a still image instead.
 * That drawable is looked up once through a string resource key and cached in the controller's
 * background field. It is applied only while the view is visible, so a hidden view keeps its
 * current background.
 */
package app.liveness;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.megvii.lv5.sdk.R;

public class MouthCloseBackgroundTask implements Runnable{
    public final FrameAnimationController holder;
    @Override
    public void run() {
        if (this.holder.frameAnimation != null) {
            this.holder.frameAnimation.stop();
        }
        if (this.holder.background == null) {
            holder.background =
                    holder
                            .context
                            .getResources()
                            .getDrawable(
                                    ResourceLookup.getInstance(this.holder.context)
                                            .getDrawableId(holder.context.getResources().getString(R.string.key_mouth_close)));
        }
        if (this.holder.view.getVisibility() == View.VISIBLE) {
            holder.view.setBackgroundDrawable(this.holder.background);
        }
    }
    public MouthCloseBackgroundTask(final FrameAnimationController controller) {
        super();
        holder = controller;
    }
}
