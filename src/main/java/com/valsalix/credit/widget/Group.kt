/*
 * A lightweight group view. Children passed to addView are only recorded and tagged with this
 * group, and onAddToParent later moves them into a real ViewGroup. This view still measures those
 * children, and its subclasses position them in onLayout. The tags let updateLayout walk up the
 * chain of nested groups.
 */
package com.valsalix.credit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.valsalix.credit.R

abstract class Group @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewApi(context, attrs, defStyleAttr) {

    private val children = mutableListOf<View>()

    abstract fun getGroupWidth(): Int

    abstract fun getGroupHeight(): Int

    override fun addView(child: View, index: Int) {
        if (child == this) throw UnsupportedOperationException("can not add itself")
        child.setTag(R.id.tag_group_id, GROUP_TAG)
        child.setTag(R.id.tag_parent_id, this)
        // An index of -1, which ViewGroup's single-argument addView passes, appends the child.
        if (index == -1) {
            children.add(child)
        } else {
            children.add(index, child)
        }

        // 只有在预览模式下才真正加到自身
        if (isInEditMode) {
            super.addView(child, index)
        }
    }

    // 把子 View 移到实际的父布局中
    fun onAddToParent(parentView: ViewGroup) {
        children.forEach { child ->
            (child.parent as? ViewGroup)?.removeView(child)
            parentView.addView(child)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        children.forEach { child ->
            child.autoMeasure(this)
        }
        // resolveSize keeps the computed size under UNSPECIFIED, caps it under AT_MOST (300 under
        // a 250 limit gives 250), and takes the given size under EXACTLY.
        setMeasuredDimension(
            resolveSize(getGroupWidth(), widthMeasureSpec),
            resolveSize(getGroupHeight(), heightMeasureSpec)
        )
    }

    internal fun View.updateLayout() {
        requestLayout()
        updateParentGroup(this)
    }

    private fun View.autoMeasure(parentGroup: View) {
        measure(defaultWidthMeasureSpec(parentGroup), defaultHeightMeasureSpec(parentGroup))
    }

    private fun getParentGroup(child: View): View? {
        return (child.getTag(R.id.tag_parent_id) as? View)
    }

    private fun updateParentGroup(child: View) {
        val parentGroup = getParentGroup(child)
        if (parentGroup != null) {
            parentGroup.requestLayout()
            // The recursion stops at the first view that has no parent tag.
            updateParentGroup(parentGroup)
        }
    }
}
