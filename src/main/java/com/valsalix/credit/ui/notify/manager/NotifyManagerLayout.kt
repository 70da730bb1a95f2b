/*
 * Builds the notification settings screen in code: a title bar above a RecyclerView whose first
 * row is a Header and whose other rows are PromoteItem switches. showItem stores the list and
 * hands it to the adapter. Each toggle is reported to clickProxy with the item's model position.
 * updateItem then flips that item's stored state and refreshes its row, shifted by one for the
 * header.
 */
package com.valsalix.credit.ui.notify.manager

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.R
import com.valsalix.credit.widget.DelaySwitchButton
import com.valsalix.credit.widget.TitleBar
import com.valsalix.credit.widget.ViewApi

class NotifyManagerLayout(
  context: Context,
  attrs: AttributeSet? = null,
) : CustomLayout(context, attrs) {

  private val titleBar: TitleBar
  private val settingList: RecyclerView

  /**
   * Receives switch toggles; while it is null, toggles are reported nowhere.
   */
  var clickProxy: NotifyManagerFragment.ClickProxy? = null

  /**
   * Holds the list last passed to showItem; updateItem indexes into it with the same model
   * positions that toggles report.
   */
  var items: List<PromoteItem>? = null

  init {
    setBackgroundColor(getCompatColor(R.color.color5))
    titleBar = TitleBar(context).apply {
      this@NotifyManagerLayout.addView(this)
      centerTitle.text = getString(R.string.notice_manager)
      layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
    }
    settingList = RecyclerView(context).apply {
      this@NotifyManagerLayout.addView(this)
      layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
        setMargins(20.dp, 15.dp, 20.dp, 0)
      }
      setHasFixedSize(true)
      // Scrolling is disabled on the linear list, and dividers are drawn only for item_notice
      // rows.
      linear(scrollEnabled = false).divider {
        setColor(getCompatColor(R.color.color11))
        addType(R.layout.item_notice)
      }.setup {
        addType<Header>(R.layout.item_simple_text)
        addType<PromoteItem>(R.layout.item_notice)
        onBind {
          when (itemViewType) {
            R.layout.item_notice -> {
              val item = getModel<PromoteItem>()
              findView<DelaySwitchButton>(R.id.swb_biome).apply {
                // Only the string "1" counts as on; "0" or any other value shows the switch off.
                setChecked(item.state == "1")
                setmOnCheckedChangeListener {
                  // modelPosition counts models only, excluding the header, so it matches the
                  // index updateItem expects.
                  clickProxy?.onSwitchClick(
                    item.name,
                    modelPosition,
                    it,
                    this@NotifyManagerLayout.items
                  )
                }
              }
              findView<TextView>(R.id.tv_name).text = item.name
            }
          }
        }
      }
      // The single header sits at adapter position 0, which pushes every item row one position
      // later.
      bindingAdapter.addHeader(Header(), animation = false)
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    // The title bar is pinned to the top-start corner, and the list is placed directly below it.
    with(titleBar) {
      titleBar.layout(
        titleBar.startToStartOf(this@NotifyManagerLayout),
        titleBar.topToTopOf(this@NotifyManagerLayout)
      )
    }
    settingList.layout(settingList.startToStartOf(this), settingList.topToBottomOf(titleBar))
  }

  fun showItem(list: List<PromoteItem>) {
    this.items = list
    settingList.bindingAdapter.models = list
  }

  fun updateItem(position: Int) {
    // If items is null, the method returns before notifying the adapter. A position outside the
    // list makes get throw.
    items?.get(position)?.run {
      state = if (state == "1") "0" else "1"
    } ?: return
    // Adds one to skip the header, so model 0 refreshes adapter row 1.
    settingList.adapter?.notifyItemChanged(position + 1)
  }

  class Header
}
