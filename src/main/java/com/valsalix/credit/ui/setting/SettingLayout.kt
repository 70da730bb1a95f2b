/*
 * Builds the settings screen in code: a title bar, a non-scrolling list of localized menu labels
 * and a logout button at the bottom that starts hidden. Each label string is both the row model
 * and its identity, so a row tap hands that string to clickProxy.onMenuClick, while the button
 * calls clickProxy.safeExit. addItem and deleteItem edit the list after construction. The owner
 * sets clickProxy and loginOutVisibility, and taps do nothing while clickProxy is null.
 */
package com.valsalix.credit.ui.setting

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi
import com.valsalix.credit.widget.cp

class SettingLayout(
    context: Context,
    attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {

    private val titleBar: TitleBar
    private val settingList: RecyclerView

    /**
     * Labels in display order; init hands this same list to the adapter as its models.
     */
    private val items: MutableList<String>
    var clickProxy: SettingFragment.ClickProxy? = null

    private val loginOutBt: AppCompatTextView

    /**
     * Inserts item right after pre and skips duplicates. With labels [nick, notice, delete],
     * addItem(notice, lang) gives index 1 + 1 = 2, so lang lands before delete. If pre is missing,
     * indexOf returns -1 and the item goes first.
     */
    internal fun addItem(pre: String, item: String) {
        if (items.contains(item)) return
        val position = items.indexOf(pre)
        settingList.addModels(listOf(item), false, position + 1)
    }

    internal fun deleteItem(item: String) {
        if (items.contains(item).not()) return
        // The index is read before removal because notifyItemRemoved needs the row's old position.
        val position: Int = items.indexOf(item)
        items.remove(item)
        settingList.bindingAdapter.notifyItemRemoved(position)
    }

    /**
     * Starts false to match the button being GONE after init. Setting true shows the button, and
     * setting false hides it and frees its space.
     */
    var loginOutVisibility: Boolean = false
        set(value) {
            loginOutBt.visibility = if (value) VISIBLE else GONE
            field = value
        }

    init {
        // Delete account always comes last. The language row appears only when
        // AppConfig.shouldShowLanguage is true, and then sits between the notice row and delete.
        items = mutableListOf(
            getString(R.string.nicknames_and_avatars),
            getString(R.string.notice_manager)
        ).also {
            if (AppConfig.shouldShowLanguage) {
                it.add(getString(R.string.switch_language))
            }
            it.add(
                getString(R.string.delete_account)
            )
        }
        setBackgroundColor(getCompatColor(R.color.color5))
        titleBar = TitleBar(context).also { addView(it) }.apply {
            layoutParams =
                ViewApi.LayoutParams(matchParent, wrapContent)
            centerTitle.text = getString(R.string.setting)
        }
        settingList = RecyclerView(context).also { addView(it) }.apply {
            layoutParams =
                ViewApi.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply { setMargins(20.dp, 5.dp, 20.dp, 0) }
            // Size is not fixed because rows can be added and removed later.
            setHasFixedSize(false)
            linear(scrollEnabled = false).divider {
                endVisible = true
                setDivider(1.dp)
                setColor(getCompatColor(R.color.color11))
            }.setup {
                addType<String> {
                    R.layout.item_setting
                }
                onClick(R.id.item_setting) {
                    clickProxy?.onMenuClick(getModel())
                }
                onBind {
                    findView<TextView>(R.id.tv_name).text = getModel<String>()
                }
            }.models = items
        }
        loginOutBt = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(matchParent, 45.dp)
                .apply { setMargins(27.dp, 0, 27.dp, 6.dp) }
            visibility = GONE
            setBackgroundResource(R.drawable.selector_bt)
            text = getString(R.string.safe_exit)
            textSize = 18.cp
            setTextColor(getCompatColor(R.color.color1))
            gravity = Gravity.CENTER
            setOnClickListener {
                clickProxy?.safeExit()
            }
            styleBold()
        }
    }

    /**
     * Places the title at the top start, the list directly under the title and the logout button
     * against the bottom edge, whatever the list's height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleBar.layout(
            titleBar.startToStartOf(this),
            titleBar.topToTopOf(this)
        )
        settingList.layout(
            settingList.startToStartOf(this),
            settingList.topToBottomOf(titleBar)
        )
        loginOutBt.layout(
            loginOutBt.startToStartOf(this),
            loginOutBt.bottomToBottomOf(this)
        )
    }
}
