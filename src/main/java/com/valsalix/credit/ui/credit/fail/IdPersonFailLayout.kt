package com.valsalix.credit.ui.credit.fail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.ViewApi

class IdPersonFailLayout(context: Context, attributeSet: AttributeSet? = null) :
    FailLayout(context, attributeSet) {
    /**
     * Stays null until the fragment sets it; until then a tap on the button does nothing.
     */
    var click: IdPersonFailFragment.ClickProxy? = null

    /**
     * Declared before init, so the button is created and added as a child before the texts below
     * are set.
     */
    private val buttonView: AppCompatTextView = AppCompatTextView(context).apply {
        addView(this)
        // The 45dp top margin is the gap between failGroup and the button.
        layoutParams = ViewApi.LayoutParams(matchParent, 48.dp).apply {
            setMargins(16.dp, 45.dp, 16.dp, 0)
        }
        background = getCompatDrawable(R.drawable.bt_highlight)
        setTextColor(getCompatColor(R.color.color1))
        textSize = 20F
        gravity = Gravity.CENTER
        text = getString(R.string.reshoot_person)
        styleBold()
        setOnClickListener {
            click?.reshoot()
        }
    }

    init {
        failGroup.apply {
            titleView.text = getString(R.string.id_person_fail)
            tipView.text = getString(R.string.id_person_fail_tip)
        }
    }

    /**
     * super runs first so failGroup has its final position before the button is placed under it.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        buttonView.layout(buttonView.startToStartOf(this), buttonView.topToBottomOf(failGroup))
    }
}
