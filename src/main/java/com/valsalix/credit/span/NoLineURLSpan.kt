/*
 * URL span that opens its url on the in-app web destination through NavManager instead of
 * URLSpan's default handling, and draws without an underline.
 */
package com.valsalix.credit.span

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valsalix.base.NavManager
import com.valsalix.credit.MobileNavigationDirections

class NoLineURLSpan(url: String) : URLSpan(url) {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        NavManager.navigate(MobileNavigationDirections.actionToWeb(url))
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    /**
     * Keeps the paint's link color but turns off the underline that ClickableSpan draws by
     * default.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
