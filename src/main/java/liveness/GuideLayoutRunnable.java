/*
 * Sizes the guide page's centre image after layout. It reads the measured width of the image area
 * and copies it to both sides of the image's layout params.
 */
package liveness;

import android.view.ViewGroup;

import com.megvii.lv5.sdk.detect.guide.GrantActivity;

/**
 * Runs once the guide page is laid out: the centre image is made square at the width its area
 * got.
 */
public class GuideLayoutRunnable implements Runnable {
    public final GrantActivity activity;

    public GuideLayoutRunnable(GrantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int width = activity.imageLayout.getWidth();
        // Before layout the width is 0, so the method leaves the image alone rather than
        // collapsing it; a 720px area gives a 720x720 image.
        if (width <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = activity.centerImageView.getLayoutParams();
        params.width = width;
        params.height = width;
        activity.centerImageView.setLayoutParams(params);
    }
}
