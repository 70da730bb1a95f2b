/*
 * Builds the contact-us screen in code: a title bar above a non-scrolling rounded list of three
 * contact rows whose texts come from string resources. Rows are bound through the BRV setup DSL.
 * Tapping the second line of the first row calls contactService. On any other row the tap copies
 * that line to the clipboard and shows a success message. onLayout then places the list under the
 * title bar.
 */
package com.valsalix.credit.ui.contactus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.utils.contactService
import com.valsalix.credit.utils.showSuccess
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class ContactUsLayout(context: Context, attrs: AttributeSet? = null) :
    CustomLayout(context, attrs) {

    /**
     * Built once at construction. Order matters, because the bind code treats position 0 (the
     * phone row) differently in both colour and click action.
     */
    private val items = listOf(
        ContactItem(
            R.drawable.svg_phone, getString(R.string.hotline1), getString(R.string.hotline2)
        ), ContactItem(
            R.drawable.svg_email, getString(R.string.email_address1), getString(R.string.email_address2)
        ), ContactItem(
            R.drawable.svg_location,
            getString(R.string.contact_address1),
            getString(R.string.contact_address2)
        )
    )

    /**
     * Both views are assigned in init through also and are read later in onLayout.
     */
    private val titleBar: TitleBar
    private val settingList: RecyclerView

    init {
        setBackgroundResource(R.color.color5)
        TitleBar(context).apply {
            this@ContactUsLayout.addView(this)
            centerTitle.text = getString(R.string.contact_us)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
        }.also { titleBar = it }

        RecyclerView(context).apply {
            this@ContactUsLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(20.dp, 5.dp, 20.dp, 0)
            }
            setBackgroundResource(R.drawable.bg_shape_8)
            // Scrolling is disabled, so the list shows all its rows inside the parent. endVisible
            // also draws a 1dp divider after the last row.
            linear(scrollEnabled = false).divider {
                setDivider(1.dp)
                endVisible = true
                setColor(getCompatColor(R.color.color_line1))
            }.setup {
                addType<ContactItem> { R.layout.item_contact_us }

                onBind {
                    val model = getModel<ContactItem>()
                    findView<ImageView>(R.id.iv).setImageDrawable(getCompatDrawable(model.iconId))
                    findView<TextView>(R.id.tv1).text = model.text1
                    findView<TextView>(R.id.tv2).apply {
                        // Hide the second line when text2 is null or empty. All three rows here
                        // supply one.
                        visibility = if (model.text2.isNullOrEmpty()) GONE else VISIBLE
                        text = model.text2
                        // Only row 0 gets color6, which sets apart the row whose tap calls
                        // contactService. The other rows use color2.
                        setTextColor(if (modelPosition == 0) getCompatColor(R.color.color6) else getCompatColor(R.color.color2))

                        setOnClickListener {
                            // modelPosition is read at click time, so the branch follows the row's
                            // current position.
                            if (modelPosition == 0) {
                                contactService()
                            } else {
                                // The nullable cast means a missing clipboard service copies
                                // nothing and shows no message.
                                val clipboard: ClipboardManager? =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                                val clip: ClipData = ClipData.newPlainText("text", model.text2)
                                clipboard?.let {
                                    it.setPrimaryClip(clip)

                                    context.showSuccess(getString(R.string.copied))
                                }
                            }
                        }
                    }
                }
            }.models = items
        }.also { settingList = it }
    }

    /**
     * Positions only the two children, and l, t, r and b go unused. The list's top sits 4dp above
     * the title bar's bottom, so the two overlap slightly.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        titleBar.layout(titleBar.startToStartOf(this), titleBar.topToTopOf(this))
        settingList.layout(settingList.startToStartOf(this), settingList.topToBottomOf(titleBar) - 4.dp)
    }
}
