package com.megvii.lv5.sdk.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the face-liveness SDK's oval face-frame view (in the vendor's AAR, which cannot be
 * had). A plain view holding the values that app.liveness's animation listeners set.
 */
public class EggView extends View {
    public int animatedValue;
    public float animationProgress;
    public Presenter presenter = new Presenter();

    public EggView(Context context) {
        super(context);
    }

    public static class Presenter {
        public void refresh() {}
    }
}
