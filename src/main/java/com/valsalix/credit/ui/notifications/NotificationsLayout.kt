/*
 * A CustomLayout subclass that takes a context and optional attributes; its onLayout override
 * positions no children.
 */
package com.valsalix.credit.ui.notifications

import android.content.Context
import android.util.AttributeSet

import com.valsalix.credit.CustomLayout

class NotificationsLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

    }

}
