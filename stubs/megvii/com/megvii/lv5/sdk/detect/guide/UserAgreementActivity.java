package com.megvii.lv5.sdk.detect.guide;

import android.app.Activity;

/**
 * Stand-in for the face-liveness SDK's user-agreement page (in the vendor's AAR, which cannot be
 * had). A plain activity.
 */
public class UserAgreementActivity extends Activity {
}
