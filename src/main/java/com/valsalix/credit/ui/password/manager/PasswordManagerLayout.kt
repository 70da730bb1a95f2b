/*
 * Builds the password manager screen in code: a title bar above a non-scrolling list of setting
 * rows, both placed by hand in onLayout. The list stays empty until createItems fills it from
 * UserRepository and device biometric support. Each row binds one string and is recognised by
 * comparing that text with string resources. The biometric row shows a switch and every other row
 * shows an arrow. Switch toggles and row taps go to clickProxy, and updateItem re-binds a single
 * row.
 */
package com.valsalix.credit.ui.password.manager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.base.UserRepository
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.biome.isSupportBiometric
import com.valsalix.credit.widget.DelaySwitchButton
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class PasswordManagerLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {
    /**
     * While this is null, switch toggles and row taps are silently dropped.
     */
    var clickProxy: PasswordManagerFragment.ClickProxy? = null

    private val titleBar: TitleBar
    private val settingList: RecyclerView

    /**
     * 密码，生物识别
     */
    init {
        setBackgroundColor(getCompatColor(R.color.color5))

        titleBar = TitleBar(context).apply {
            this@PasswordManagerLayout.addView(this)
            centerTitle.text = getString(R.string.password_manager)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        }

        settingList = RecyclerView(context).apply {
            this@PasswordManagerLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(this@PasswordManagerLayout.matchParent, this@PasswordManagerLayout.wrapContent).apply {
                setMargins(20.dp, 5.dp, 20.dp, 0)
            }
            setHasFixedSize(true)

            // Scrolling is turned off because the list only ever holds a row or two and wraps its
            // content.
            linear(scrollEnabled = false)
                .divider {
                    setColor(getCompatColor(R.color.color11))
                }.setup {
                    addType<String> { R.layout.item_manager }
                    onBind {
                        val model = getModel<String>()
                        findView<DelaySwitchButton>(R.id.swb_biome).let {

                            // The switch state is read from UserRepository on every bind, not kept
                            // from earlier toggles.
                            it.isChecked = UserRepository.hasBiometric
                            it.setmOnCheckedChangeListener {
                                if (model == getString(R.string.open_biometric)) {
                                    // It passes the negation of the listener's Boolean argument
                                    // together with the row's adapter position.
                                    clickProxy?.openBiometric(!it, modelPosition)
                                }
                            }

                        }
                        val ivArrow = findView<View>(R.id.iv_arrow)
                        // Both branches set visibility explicitly because recycled row views can
                        // keep the other row type's state.
                        if (model == getString(R.string.open_biometric)) {
                            findView<DelaySwitchButton>(R.id.swb_biome).visibility = VISIBLE
                            ivArrow.visibility = GONE
                        } else {
                            findView<DelaySwitchButton>(R.id.swb_biome).visibility = GONE
                            ivArrow.visibility = VISIBLE
                        }
                        findView<TextView>(R.id.tv_name).text = model
                    }
                    onClick(R.id.item_setting) {
                        // The proxy receives the row's text, so it has to tell rows apart by their
                        // string values.
                        clickProxy?.onItemClick(getModel())
                    }
                }
        }
    }


    /**
     * The password row (change when one is set, else add), then the biometric row if biometrics
     * are supported.
     */
    internal fun createItems() {
        // Assigning models replaces the whole list. For example, with a password set and
        // biometrics supported the list is [change_password, open_biometric]; with neither it is
        // just [add_password].
        settingList.models = (mutableListOf<String>().apply {
            add(getString(if (UserRepository.hasSetPassword) R.string.change_password else R.string.add_password))

            // 是否支持生物认证，添加生物按钮
            if (context.isSupportBiometric()) {
                add(getString(R.string.open_biometric))
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Only the children are positioned: the title goes at the top-start corner and the list
        // directly beneath it.
        with(titleBar) {
            layout(startToStartOf(this@PasswordManagerLayout), topToTopOf(this@PasswordManagerLayout))
        }

        settingList.layout(
            settingList.startToStartOf(this),
            settingList.topToBottomOf(titleBar)
        )
    }

    fun updateItem(position: Int) {
        // Calling this re-runs onBind for that row, which resets the switch from
        // UserRepository.hasBiometric.
        settingList.adapter?.notifyItemChanged(position)
    }

}
