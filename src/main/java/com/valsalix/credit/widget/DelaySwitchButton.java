package com.valsalix.credit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A switch whose tap does not change it: the listener hears the state as it is, asks first or
 * calls the server, and the row is bound again with the new state (setChecked) once that is done.
 */
public class DelaySwitchButton extends SwitchButton {
    public DelaySwitchButton(Context context) {
        super(context);
    }

    public DelaySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTap() {
    }
}
