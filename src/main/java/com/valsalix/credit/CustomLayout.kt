/*
 * Base layout whose onMeasure, after the parent class measures, measures each child again; a child
 * tagged as a group instead requests a new layout and passes that request up its chain of
 * parent-group tags.
 */
package com.valsalix.credit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valsalix.credit.widget.ViewApi

abstract class CustomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewApi(context, attrs, defStyleAttr) {

    private fun View.autoMeasure() {
        // The tag must equal the string groupTag; any other value, or none, takes the plain
        // measure path.
        if (getTag(R.id.tag_group_id) == "groupTag") {
            //通过子元素修改父元素的测量
            updateLayout()
        } else {
            measure(this.defaultWidthMeasureSpec(this@CustomLayout), this.defaultHeightMeasureSpec(this@CustomLayout))
        }
    }


    private fun View.getParentGroup(): View? {
        return getTag(R.id.tag_parent_id) as? View
    }

    /**
     * Requests layout at each level of the tag_parent_id chain and stops at the first view whose
     * tag is missing or not a View.
     */
    private fun View.updateParentGroup() {
        val g = getParentGroup()
        g?.let {
            it.requestLayout()
            it.updateParentGroup()
        }
    }

    internal fun View.updateLayout() {
        requestLayout()
        updateParentGroup()
    }


    override fun addView(child: View?) {
        if (child === this) {
            throw UnsupportedOperationException("can not add itself")
        }
        super.addView(child)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.autoMeasure()
        }
    }
}
