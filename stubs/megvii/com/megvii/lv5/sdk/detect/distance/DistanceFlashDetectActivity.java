package com.megvii.lv5.sdk.detect.distance;

import android.app.Activity;

/**
 * Stand-in for the face-liveness SDK's DistanceFlashDetectActivity (camera detection screen, in the vendor's AAR, which
 * cannot be had). A plain activity with no camera and no detection.
 */
public class DistanceFlashDetectActivity extends Activity {
}
