package com.megvii.lv5.sdk.detect.color;

import android.app.Activity;

/**
 * Stand-in for the face-liveness SDK's FlashLivenessActivity (camera detection screen, in the vendor's AAR, which
 * cannot be had). A plain activity with no camera and no detection.
 */
public class FlashLivenessActivity extends Activity {
}
