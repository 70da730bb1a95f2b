package com.valsalix.credit.ui.about

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class AboutLayout(
    context: Context,
    attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {

    init {
        setBackgroundResource(R.color.color5)
    }

    /**
     * Must stay above settingList, since initializers run in textual order and settingList reads
     * items when it is built; declared later, items would still be null at that point.
     */
    private val items = listOf(
        getString(R.string.brand),
        getString(R.string.conditions),
        getString(R.string.contact_us),
    )

    private val titleBar = TitleBar(context).apply {

        this@AboutLayout.addView(this)

        centerTitle.text = getString(R.string.about)

        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)

    }

    private val logoView = AppCompatImageView(context).apply {

        this@AboutLayout.addView(this)

        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 44.dp, 0, 0)
        }

        setImageDrawable(getCompatDrawable(R.drawable.svg_logo3))
    }

    private val appName = AppCompatTextView(context).apply {

        this@AboutLayout.addView(this)

        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 8.dp, 0, 0)
        }

        textSize = 20f

        setTextColor(getCompatColor(R.color.color8))

        text = getString(R.string.app_name)
    }

    /**
     * No text is set here, so the line stays empty until a caller fills it in.
     */
    internal val appVersion = AppCompatTextView(context).apply {

        this@AboutLayout.addView(this)

        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 4.dp, 0, 0)
        }

        textSize = 16f

        setTextColor(getCompatColor(R.color.color8))

    }

    /**
     * While this is null, row taps are silently ignored because of the safe call in onClick.
     */
    internal var clickProxy: AboutFragment.ClickProxy? = null

    private val settingList = RecyclerView(context).apply {

        this@AboutLayout.addView(this)

        layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
            setMargins(20.dp, 9.dp, 20.dp, 0)
        }

        setHasFixedSize(true)

        // 添加分割线
        linear(scrollEnabled = false).divider {
            setDivider(1.dp)
            endVisible = true
            setColor(getCompatColor(R.color.color_line1))
        }.setup {
            addType<String>(R.layout.item_about)
            onBind {
                val model = getModel<String>()
                findView<TextView>(R.id.tv_name).text = model
            }
            onClick(R.id.item_setting) {
                // The model is the displayed localized string, so the proxy must tell rows apart
                // by comparing against the same string resources.
                clickProxy?.onItemClick(getModel<String>())
            }
        }.models = items
    }

    private val copyright = AppCompatTextView(context).apply {

        this@AboutLayout.addView(this)

        layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
            setMargins(0, 0, 0, 18.dp)
        }

        textSize = 13f

        setTextColor(getCompatColor(R.color.color2))

        text = getString(R.string.copyright)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        titleBar.layout(titleBar.startToStartOf(this@AboutLayout), titleBar.topToTopOf(this@AboutLayout))

        logoView.layout(logoView.horizontalCenterInView(this@AboutLayout), logoView.topToBottomOf(titleBar))

        appName.layout(appName.horizontalCenterInView(this@AboutLayout), appName.topToBottomOf(logoView))

        appVersion.layout(appVersion.horizontalCenterInView(this@AboutLayout), appVersion.topToBottomOf(appName))

        settingList.layout(settingList.startToStartOf(this@AboutLayout), settingList.topToBottomOf(appVersion))

        copyright.layout(copyright.horizontalCenterOfView(this@AboutLayout), copyright.bottomToBottomOf(this@AboutLayout))
    }
}
