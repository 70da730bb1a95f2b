/*
 * Builds a language-picker screen in code: a title bar above a fixed list of two language rows,
 * where a row is ticked when the app's current language code matches it. Tapping a row maps its
 * shown label back to a Locale and passes it to clickProxy, which does the actual switch. onLayout
 * places the title bar at the top and the list under it.
 */
package com.valsalix.credit.ui.language

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.language
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi
import java.util.Locale

class SwitchLanguageLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {
    /**
     * The ticks are worked out once, when the layout is built, so they stay as they are after a
     * switch until a new layout is created.
     */
    private val items = listOf(
        LanguageItem(getString(R.string.traditional_chinese), language == "zh"),
        LanguageItem(getString(R.string.english), language == "en")
    )

    init {
        setBackgroundColor(getCompatColor(R.color.color5))
    }

    private val titleBar = TitleBar(context).apply {
        this@SwitchLanguageLayout.addView(this)
        centerTitle.text = getString(R.string.switch_language)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
    }

    @SuppressLint("NotifyDataSetChanged")
    private val settingList = RecyclerView(context).apply {
        this@SwitchLanguageLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(20.dp, 5.dp, 20.dp, 0)
        }
        setHasFixedSize(true)
        // Scrolling is turned off so the two rows sit still on the page, and endVisible also draws
        // a divider after the last row.
        linear(scrollEnabled = false).divider {
            setColor(getCompatColor(R.color.color11))
            endVisible = true
        }.setup {
            addType<LanguageItem>(R.layout.item_check)
            onBind {
                val model = getModel<LanguageItem>()
                findView<TextView>(R.id.tv_name).text = model.language
                findView<View>(R.id.iv_check).visibility =
                    if (model.checked) View.VISIBLE else View.GONE
            }
            onClick(R.id.item_check) {
                val model = getModel<LanguageItem>()
                // Rows are matched by their visible label, so both labels must stay different, and
                // a label that matches neither branch does nothing.
                when (model.language) {
                    getString(R.string.traditional_chinese) -> clickProxy?.switchLanguage(Locale.CHINESE)
                    getString(R.string.english) -> clickProxy?.switchLanguage(Locale.ENGLISH)
                }
            }
        }.models = items
    }

    /**
     * Taps are ignored until the owning screen sets this.
     */
    var clickProxy: SwitchLanguageFragment.ClickProxy? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        with(titleBar) {
            layout(
                startToStartOf(this@SwitchLanguageLayout),
                topToTopOf(this@SwitchLanguageLayout)
            )
        }
        // The list starts at the title bar's bottom edge and lines up with this layout's start
        // edge.
        settingList.layout(settingList.startToStartOf(this), settingList.topToBottomOf(titleBar))
    }
}
