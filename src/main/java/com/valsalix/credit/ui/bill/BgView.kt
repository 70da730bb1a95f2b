/*
 * Shows a color1 fill with a single top image child. init creates the image, adds it to this group
 * and stores its start and top positions in its layout params.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valsalix.credit.R
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

class BgView (context: Context, attrs: AttributeSet? = null): Group(context, attrs) {
    private val topBg: AppCompatImageView

    init {
        setBackgroundResource(R.color.color1)
        topBg = AppCompatImageView(context).also {
            addView(it)
            // startX and statY are computed once here from this group, when the child is created.
            it.layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                startX = it.startToStartOf(this@BgView)
                statY = it.topToTopOf(this@BgView)
            }
            it.setBackgroundResource(R.drawable.bg_top)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        TODO("Not yet implemented")
    }

    override fun getGroupWidth(): Int = 0

    override fun getGroupHeight(): Int = 0
}
