package com.valsalix.credit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A switch whose tap does not flip it: the listener gets the state shown at the tap, and the owner
 * sets the new state once the change has been made (a prompt passed, a server accepted it).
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
        report(isChecked());
    }
}
