/*
 * Wraps one InputNickLine in a Group with a solid background and 15dp margins above and below it.
 * The group reports its height as padVertical plus the line's measured height with margins, and
 * onLayout places the line at the group's start and top edges.
 */
package com.valsalix.credit.ui.setting.nickAvatar.nick

import android.content.Context
import android.util.AttributeSet
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.InputNickLine
import com.valsalix.credit.widget.ViewApi

class InputNickGroup constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Group(context, attrs) {

    override fun getGroupWidth(): Int = 0
    override fun getGroupHeight(): Int = padVertical + inputNickLine.measuredHeightWithMargins

    /**
     * Internal so NickLayout can style the prefix label, attach the onInput callback and read the
     * entered nickname through it.
     */
    internal val inputNickLine: InputNickLine

    init {
        setBackgroundResource(R.color.color5)
        inputNickLine = InputNickLine(context).apply {
            this@InputNickGroup.addView(this)
            val lp = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 15.dp, 0, 15.dp)
            }
            layoutParams = lp
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        inputNickLine.apply {
            inputNickLine.layout(inputNickLine.startToStartOf(this@InputNickGroup),inputNickLine.topToTopOf(this@InputNickGroup))
        }
    }
}
