/*
 * Builds the loading overlay in code and updates its tip on each bind. onCreateViewHolder makes
 * the view tree once and keeps the tip TextView in Holder, so onBindViewHolder can change the text
 * without searching the tree.
 */
package com.valsalix.loading

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A dimmed overlay over the whole content that swallows touches, with a spinner and the optional
 * loadingTip below it.
 */
class DefaultLoadView : ViewDelegate<DefaultLoadView.Holder>() {

    class Holder(root: FrameLayout, val tip: TextView) : ViewDelegate.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup): Holder {
        val context = parent.context
        val tip = TextView(context).apply {
            setTextColor(Color.WHITE)
            visibility = android.view.View.GONE
        }
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            addView(tip)
        }
        val root = FrameLayout(context).apply {
            // MATCH_PARENT on both sides lets the overlay cover the whole parent. 0x66000000 is
            // black at alpha 0x66, about 40% opaque.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(0x66000000)
            isClickable = true
            addView(box, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return Holder(root, tip)
    }

    override fun onBindViewHolder(holder: Holder, loadConfig: LoadConfig) {
        val text = loadConfig.loadingTip
        holder.tip.text = text
        // GONE rather than INVISIBLE takes an absent or empty tip out of the layout, so the
        // spinner alone is centered.
        holder.tip.visibility = if (text.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }
}
