package com.valsalix.credit.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.valsalix.credit.R
import com.valsalix.credit.bottomnavigation.listener.OnTabSelectedListener

/**
 * The custom tab bar of activity_main: one BottomNavigationItemView per item, side by side. A tap
 * selects the tab (the raised top piece rises over it, its icon turns to the selected drawable)
 * and reports it to the OnTabSelectedListener; selectTabWithId follows navigation from elsewhere.
 */
class BottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var items: List<BottomNavigationItem> = emptyList()
    private val itemViews = mutableListOf<BottomNavigationItemView>()
    private var listener: OnTabSelectedListener? = null
    private var selectedPosition = -1

    init {
        orientation = HORIZONTAL
    }

    fun setItems(items: List<BottomNavigationItem>) {
        this.items = items
        removeAllViews()
        itemViews.clear()
        selectedPosition = -1
        items.forEachIndexed { position, item ->
            val itemView = BottomNavigationItemView(context).apply {
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                title.text = item.title
                setOnClickListener { onTabClick(position) }
            }
            addView(itemView)
            itemViews.add(itemView)
            showState(position, false)
        }
        if (items.isNotEmpty()) select(0, animate = false)
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    /** Marks the tab of destination [id] as selected; ids of no tab leave the bar as it is. */
    fun selectTabWithId(id: Int) {
        val position = items.indexOfFirst { it.id == id }
        if (position >= 0) select(position, animate = true)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun onTabClick(position: Int) {
        select(position, animate = true)
        listener?.onTabSelected(position, items[position].id)
    }

    private fun select(position: Int, animate: Boolean) {
        if (position == selectedPosition) return
        val old = selectedPosition
        selectedPosition = position
        if (old >= 0) {
            showState(old, false)
            if (animate) {
                itemViews[old].topSelect.deselectAnimator.start()
                itemViews[old].topNormal.deselectAnimator.start()
            } else {
                itemViews[old].topSelect.apply { alpha = 0f; translationY = 100f }
                itemViews[old].topNormal.alpha = 1f
            }
        }
        showState(position, true)
        if (animate) {
            itemViews[position].topSelect.selectAnimator.start()
            itemViews[position].topNormal.selectAnimator.start()
            itemViews[position].icon.selectAnimator.start()
        } else {
            itemViews[position].topSelect.apply { alpha = 1f; translationY = 0f }
            itemViews[position].topNormal.alpha = 0f
        }
    }

    private fun showState(position: Int, selected: Boolean) {
        val item = items[position]
        itemViews[position].apply {
            isSelected = selected
            icon.setImageResource(if (selected) item.selectDrawable else item.deselectDrawable)
            title.setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.color1 else R.color.color3)
            )
            if (!selected) {
                topSelect.alpha = 0f
            }
        }
    }
}
