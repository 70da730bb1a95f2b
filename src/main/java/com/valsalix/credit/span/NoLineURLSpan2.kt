/*
 * Same look as NoLineURLSpan, but a click hands the url to the longan browse extension instead of
 * in-app navigation.
 */
package com.valsalix.credit.span

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.dylanc.longan.browse
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class NoLineURLSpan2(url: String) : URLSpan(url) {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // The analytics call runs after browse, so it is skipped if browse throws.
        url.browse()
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
