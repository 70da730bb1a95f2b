/*
 * Duplicate-ID failure layout. It sets the failGroup title and tip, and it adds a two-button row,
 * positioned below failGroup, whose buttons call reshoot and login on the fragment's ClickProxy.
 */
package com.valsalix.credit.ui.credit.fail

import android.content.Context
import android.util.AttributeSet
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.widget.ViewApi

class IdBindingFailLayout(context: Context, attrs: AttributeSet? = null) :
    FailLayout(context, attrs) {
    init {
        failGroup.titleView.text = getString(R.string.id_binding)
        failGroup.tipView.text = getString(R.string.change_id)
    }

    /**
     * Property initializers and init blocks run in declaration order, after FailLayout's init. So
     * failGroup already exists when this initializer runs and adds the row as the last child.
     */
    private val twoButtonGroup = TwoButtonGroup(context).apply {
        this@IdBindingFailLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        // click is read when the tap happens, not when the listener is created. The fragment can
        // therefore set it after construction, and a tap while it is null does nothing.
        buttonView1.setOnClickListener { click?.reshoot() }
        buttonView2.setOnClickListener { click?.login() }
    }

    var click: IdBindingFailFragment.ClickProxy? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Runs the base layout first so failGroup has its final position before the button row is
        // anchored below it.
        super.onLayout(changed, l, t, r, b)
        with(twoButtonGroup) {
            layout(
                startToStartOf(this@IdBindingFailLayout),
                topToBottomOf(failGroup)
            )
        }
    }
}
