/*
 * Builds a back-navigation header with a back arrow at the top start and a bold 20sp title centred
 * horizontally and lined up vertically with the arrow. Tapping the arrow runs leftClick when it is
 * set, and otherwise navigates up from the arrow's view.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.valsalix.credit.navigateUp
import com.valsalix.credit.R
import com.valsalix.credit.styleBold

class TitleBar(context: Context, attrs: AttributeSet? = null): Group(context, attrs) {
    internal val leftImage=AppCompatImageView(context).also {
        // Unqualified setPadding applies to the TitleBar itself, not the image, giving the bar a
        // 44dp top padding.
        setPadding(0,44.dp,0,0)
        addView(it)
        it.layoutParams=LayoutParams(
                wrapContent,
                wrapContent)
                .apply {
                    setMargins(0,10.dp,0,10.dp )
                }

        it.setImageDrawable(it.getCompatDrawable(R.drawable.inset_title_back))
        // leftClick is read at click time, so it can be set after construction, and a non-null
        // value fully replaces navigateUp.
        it.setOnClickListener { _ ->
            if(leftClick!=null){
                leftClick!!.invoke()
            }else{
                it.navigateUp()
            }
        }
    }

    internal val centerTitle=AppCompatTextView(context).also {
        addView(it)
        it.layoutParams=LayoutParams(
            wrapContent,  wrapContent)

        it.setTextColor(it.getCompatColor(R.color.color1))
        it.textSize=20F
        it.styleBold()
    }
    var leftClick:(()->Unit)?=null
    override fun getGroupHeight(): Int {
        return  leftImage.measuredHeightWithMargins+
            padVertical
    }

    override fun getGroupWidth(): Int {
        // The widths are summed, e.g. a 24dp arrow and a 100dp title give 124dp plus padding, even
        // though onLayout centres the title instead of placing it after the arrow.
        return  leftImage.measuredWidthWithMargins+
                centerTitle.measuredWidthWithMargins+
            padHorizontal
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        leftImage. layout(leftImage.startToStartOf(this),
                leftImage.topToTopOf(this)
        )
        centerTitle. layout(centerTitle.horizontalCenterInView(this),
                centerTitle.verticalCenterOfView(leftImage)
        )
    }
}
