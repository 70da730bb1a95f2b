/*
 * Builds a settings screen in code: a title bar showing the user id, a non-scrolling list of six
 * fixed labels, and two lines giving the app's version code and name. The properties add their
 * views in declaration order, and onLayout stacks them top to bottom. The "h5调试" and "是否开启接收验证码"
 * rows show a SwitchButton that writes straight to AppRepository. Every other row shows an arrow,
 * and tapping any row hands its label to clickProxy. updateItem lets the fragment rebind one row
 * after changing the value it shows.
 */
package com.valsalix.credit.ui.config

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.application
import com.dylanc.longan.getCompatColor
import com.valsalix.base.AppRepository
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.SwitchButton
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

@SuppressLint("SetTextI18n")
class ConfigLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {
    var clickProxy: ConfigFragment.ClickProxy? = null
    /**
     * Each label is both the row text and the key that onBind, the switch listener and clickProxy
     * match on, so renaming one means changing every string comparison too. The list position is
     * the row index that updateItem uses.
     */
    private val items = listOf(
        "环境配置",
        "h5地址修改",
        "身份证类型切换",
        "设置密码",
        "h5调试",
        "是否开启接收验证码"
    )

    /**
     * Kotlin runs init blocks and property initializers in textual order, so the background is set
     * before any child view is created and added.
     */
    init {
        setBackgroundColor(getCompatColor(R.color.color_page1))
    }

    private val titleBar = TitleBar(context).apply {
        this@ConfigLayout.addView(this)
        setBackgroundResource(R.color.color5)
        centerTitle.setText(UserRepository.userId.toString())
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
    }

    private val settingList = RecyclerView(context).apply {
        this@ConfigLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(12.dp, 10.dp, 12.dp, 0)
        }
        setBackgroundResource(R.drawable.bg_shape_8)
        setPadding(15.dp, 0, 15.dp, 0)
        // With scrolling disabled and wrap_content height, the list shows all six rows at full
        // size.
        linear(scrollEnabled = false).divider { setColor(getCompatColor(R.color.color_ef)) }
            .setup {
                addType<String>(R.layout.item_config)
                onBind {

                    val data = getModel<String>()
                    findView<TextView>(R.id.tv_name).text = data
                    val biome = findView<SwitchButton>(R.id.swb_biome)
                    val tv2 = findView<TextView>(R.id.tv2)

                    // Only two rows fill tv2 and only two set the switch state; when docType is
                    // null, the fixed fallback string is shown instead.
                    when (data) {
                        "环境配置" -> tv2.text = Apis.baseUrl
                        "身份证类型切换" -> tv2.text = AppRepository.docType ?: "08520000002"
                        "h5调试" -> biome.isChecked = AppRepository.h5Debug
                        "是否开启接收验证码" -> biome.isChecked = AppRepository.queryCode
                    }
                    val arrow = findView<View>(R.id.iv_arrow)
                    // The listener is replaced on every bind, so a recycled row writes only to the
                    // repository field of its current label. Toggles on other labels change
                    // nothing.
                    biome.setmOnCheckedChangeListener { value ->
                        when (data) {
                            "h5调试" -> AppRepository.h5Debug = value
                            "是否开启接收验证码" -> AppRepository.queryCode = value

                        }

                    }
                    // Only the two toggle items show a switch; the rest show an arrow
                    if (data == "h5调试" || data == "是否开启接收验证码") {
                        biome.visibility = View.VISIBLE
                        arrow.visibility = View.GONE
                    } else {
                        biome.visibility = View.GONE
                        arrow.visibility = View.VISIBLE
                    }

                }
                // A tap anywhere on the row sends its label; if clickProxy is null, the tap is
                // ignored.
                onClick(R.id.item_setting) {
                    clickProxy?.onItem(getModel<String>())
                }
            }
            .models = items
    }
    private val appVersion = AppCompatTextView(context).apply {
        this@ConfigLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 10.dp, 0, 0)
        }
        // Flags 0 ask only for basic package data; PackageInfoCompat returns the long version code
        // on every API level.
        val version = application.packageManager.getPackageInfo(application.packageName, 0)
        text = "APP版本号：" + PackageInfoCompat.getLongVersionCode(version)
        setTextColor(getCompatColor(R.color.color_22))
    }
    private val appName = AppCompatTextView(context).apply {
        this@ConfigLayout.addView(this)
        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 10.dp, 0, 0)
        }
        val info = application.packageManager.getPackageInfo(application.packageName, 0)
        val versionName = info.versionName
        text = "APP版本名称：${versionName}"
        setTextColor(getCompatColor(R.color.color_22))
    }
    /**
     * Each child's position is anchored to the view laid out just before it: title, list, version
     * code, version name.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleBar.layout(titleBar.startToStartOf(this@ConfigLayout), titleBar.topToTopOf(this@ConfigLayout))

        settingList.layout(settingList.startToStartOf(this@ConfigLayout), settingList.topToBottomOf(titleBar))

        appVersion.layout(appVersion.horizontalCenterInView(this@ConfigLayout), appVersion.topToBottomOf(settingList))

        appName.layout(appName.horizontalCenterInView(this@ConfigLayout), appName.topToBottomOf(appVersion))
    }


    /**
     * Example: updateItem("环境配置") finds index 0 and rebinds that row so tv2 shows the current
     * Apis.baseUrl. An unknown label gives -1 and does nothing.
     */
    fun updateItem(item: String) {
        val index = items.indexOf(item)
        if (index != -1) settingList.adapter?.notifyItemChanged(index)
    }
}
