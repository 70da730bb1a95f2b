/*
 * Runnable that sets the activity's delayedView to VISIBLE when run, whatever its current
 * visibility.
 */
package app.liveness;

import android.view.View;

import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

// 显示视图
public class ShowViewRunnable implements Runnable {
    public final ActionFlashLivenessActivity activity;

    public ShowViewRunnable(ActionFlashLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.delayedView.setVisibility(View.VISIBLE);
    }
}
