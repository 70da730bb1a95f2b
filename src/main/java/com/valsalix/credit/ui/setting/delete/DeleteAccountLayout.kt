/*
 * Builds a delete-account screen in code: a title bar, three stacked paragraphs of text and a
 * full-width delete button. Each child view creates itself, adds itself to this layout and sets
 * its own look when its property is initialised. onLayout then places them, chaining each
 * paragraph under the one above it and pinning the button to the bottom edge. The only behaviour
 * is the button tap, which is passed on to whatever handler is stored in click.
 */
package com.valsalix.credit.ui.setting.delete

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp

class DeleteAccountLayout(context: Context, attrs: AttributeSet? = null) : CustomLayout(context, attrs){

    /**
     * Stays null until a caller assigns it, and while it is null, tapping the delete button does
     * nothing because of the safe call below.
     */
    var click: DeleteAccountFragment.ClickProxy? = null

    /**
     * Each property adds its view during initialisation, so child order follows declaration order:
     * title bar, p1, p2, p3, then the button.
     */
    private val titleBar = TitleBar(context).apply {
        this@DeleteAccountLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        centerTitle.text = getString(R.string.delete_account)
        centerTitle.setTextColor(getCompatColor(R.color.color1))
        leftImage.setImageDrawable(getCompatDrawable(R.drawable.inset_title_back))
    }

    private val p1 = AppCompatTextView(context).apply {
        this@DeleteAccountLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(20.dp, 32.dp, 20.dp, 0)
        }
        textSize = 14.cp
        setTextColor(getCompatColor(R.color.color1))
        gravity = Gravity.START
        text = getString(R.string.delete_account_p1)
    }

    private val p2 = AppCompatTextView(context).apply {
        this@DeleteAccountLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(20.dp, 10.dp, 20.dp, 0)
        }
        textSize = 14.cp
        setTextColor(getCompatColor(R.color.color1))
        gravity = Gravity.START
        // Only p2 is bold, which sets it apart from the paragraphs around it.
        styleBold()
        text = getString(R.string.delete_account_p2)
    }

    private val p3 = AppCompatTextView(context).apply {
        this@DeleteAccountLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(20.dp, 20.dp, 20.dp, 0)
        }
        textSize = 14.cp
        setTextColor(getCompatColor(R.color.color1))
        gravity = Gravity.START
        text = getString(R.string.delete_account_p3)
    }

    private val deleteBt = AppCompatTextView(context).apply {
        this@DeleteAccountLayout.addView(this)
        // The height is fixed at 45dp rather than wrapping its text, and the 6dp bottom margin is
        // set with the button's bottom anchor in mind.
        layoutParams = ViewApi.LayoutParams(matchParent, 45.dp).apply {
            setMargins(27.dp, 0, 27.dp, 6.dp)
        }

        setBackgroundResource(R.drawable.selector_bt)
        text = getString(R.string.delete_account_bt)
        textSize = 18.cp
        styleBold()
        setTextColor(getCompatColor(R.color.color1))
        gravity = Gravity.CENTER
        setOnClickListener {
            click?.applyDelete()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        with(titleBar) {
            layout(startToStartOf(this@DeleteAccountLayout), topToTopOf(this@DeleteAccountLayout))
        }
        // The paragraphs form a chain, p1 under the title bar, p2 under p1 and p3 under p2, so
        // reordering them means updating every link.
        p1.layout(p1.startToStartOf(this), p1.topToBottomOf(titleBar))
        p2.layout(p2.startToStartOf(this), p2.topToBottomOf(p1))
        p3.layout(p3.startToStartOf(this), p3.topToBottomOf(p2))
        // The button is anchored to the layout's bottom and does not depend on the paragraphs'
        // positions.
        deleteBt.layout(deleteBt.startToStartOf(this), deleteBt.bottomToBottomOf(this))
    }
}
