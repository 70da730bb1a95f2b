/*
 * Shows an empty state: a no-data image with a bold "no transaction records" message under it,
 * both centred horizontally in the group. The group is as wide as the wider of the two views and
 * as tall as both stacked, and unlike the other groups it adds no padding. onLayout pins the image
 * to the top and places the text directly under it.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import kotlin.math.max

class EmptyLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : Group(context, attributeSet) {
    private val emptyImg = AppCompatImageView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent)
        setImageResource(R.mipmap.img_nodata)
    }

    private val emptyText = AppCompatTextView(context).apply {
        addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            // The 15dp above and below the text space it from the image and from the bottom edge,
            // and both margins count in getGroupHeight through measuredHeightWithMargins.
            setMargins(0, 15.dp, 0, 15.dp)
        }
        text = getString(R.string.no_transaction_records)
        textSize = 16F
        setTextColor(getCompatColor(R.color.color1))
        styleBold()
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        emptyImg.apply {
            this.layout(this.horizontalCenterOfView(this@EmptyLayout),
                this.topToTopOf(this@EmptyLayout)
            )
        }
        emptyText.apply {
            this.layout(this.horizontalCenterOfView(this@EmptyLayout),
                this.topToBottomOf(emptyImg)
            )
        }
    }

    /**
     * For example, an image 200px wide and text 150px wide give a group width of 200, with the
     * text centred inside it.
     */
    override fun getGroupWidth(): Int {
        return max(
            emptyImg.measuredWidthWithMargins,
            emptyText.measuredWidthWithMargins
        )
    }

    /**
     * The two heights are simply added because the text is stacked under the image.
     */
    override fun getGroupHeight(): Int {
        return emptyImg.measuredHeightWithMargins + emptyText.measuredHeightWithMargins
    }

}
