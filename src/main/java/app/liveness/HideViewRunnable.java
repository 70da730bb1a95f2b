/*
 * Runnable that hides the controller's view by setting it to GONE. It acts only if the view is
 * VISIBLE, so an INVISIBLE view stays as it is.
 */
package app.liveness;

import android.view.View;

// 隐藏视图
public class HideViewRunnable implements Runnable {
    public final FrameAnimationController host;

    public HideViewRunnable(FrameAnimationController host) {
        this.host = host;
    }

    @Override
    public void run() {
        if(host.view.getVisibility() == View.VISIBLE) {
            host.view.setVisibility(View.GONE);
        }

    }
}
