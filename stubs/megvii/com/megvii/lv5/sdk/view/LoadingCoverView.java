package com.megvii.lv5.sdk.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the face-liveness SDK's loading cover view (in the vendor's AAR, which cannot be
 * had). A plain view with the animation state that app.liveness's CoverAnimatorListener sets.
 */
public class LoadingCoverView extends View {
    public enum State { START, END }

    public State state = State.START;

    public LoadingCoverView(Context context) {
        super(context);
    }
}
