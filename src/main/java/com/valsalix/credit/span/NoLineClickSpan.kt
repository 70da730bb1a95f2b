/*
 * Clickable span drawn in the link color without an underline; a click only changes the TextView's
 * highlight color and records the click for analytics.
 */
package com.valsalix.credit.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.dylanc.longan.application
import com.dylanc.longan.getCompatColor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valsalix.credit.R

class NoLineClickSpan : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        if (widget is TextView) {
            // Replaces the tap highlight drawn behind the pressed span with the transparent1 color
            // resource.
            widget.highlightColor = application.getCompatColor(R.color.transparent1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
