package app.liveness;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class FrameAnimationController {
    public Context context;
    public AnimationDrawable frameAnimation = null;
    public Drawable background = null;
    public View view;

    public FrameAnimationController(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The context must be an Activity or the cast throws. View changes are posted to the UI
     * thread, and the view is hidden only when an animation was set.
     */
    public void stopAnimation() {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AnimationDrawable animation = FrameAnimationController.this.frameAnimation;
                if (animation != null) {
                    animation.stop();
                    FrameAnimationController.this.view.setVisibility(View.GONE);
                }
            }
        });
    }
}
