package com.megvii.lv5.sdk.detect.actionflash;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Stand-in for the face-liveness SDK's action-flash detection screen (in the vendor's AAR, which
 * cannot be had). A plain activity with no camera; it holds only the views and the animation that
 * app.liveness's TextAnimationListener and ShowViewRunnable reach into.
 */
public class ActionFlashLivenessActivity extends Activity {
    public TextView promptView;
    public View promptIconView;
    public Animation promptInAnimation;
    public View delayedView;
}
