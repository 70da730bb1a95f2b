/*
 * Builds the "my" page: a top background image, a title bar, a user info header and a menu list,
 * stacked from the top down. Login and logout taps go to clickProxy, and nothing happens until
 * that proxy is set. Five taps on the logo open the config screen. The menu starts with no models,
 * so showUnLoginMenu must bind menuItems before showMgm can insert the mgm entry at its fixed
 * slot.
 */
package com.valsalix.credit.ui.my

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.addModels
import com.drake.brv.utils.models
import com.dylanc.longan.getCompatDrawable
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.config.AppConfig
import com.valsalix.credit.widget.TabTitleBar
import com.valsalix.credit.widget.ViewApi

internal class MyPageLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : CustomLayout(context, attrs) {
  /**
   * Logo tap counter, kept between 0 and 4 by onCountClick.
   */
  var count = 0
  /**
   * Null until set from outside; the safe calls below ignore login and logout taps while it is
   * null.
   */
  var clickProxy: MyFragment.ClickProxy? = null
  internal val tabTitleBar: TabTitleBar
  internal val userInfoGroup: UserInfoGroup
  internal val menu: RecyclerView
  private val topBg: AppCompatImageView
  /**
   * Holds six items when the whitelist is "ALL", with mgm at index 3, and five items otherwise.
   */
  internal val menuItems = mutableListOf<MenuItem>().apply {
    add(
      MenuItem(
        R.drawable.svg_edda,
        getString(R.string.edda_manager)
      )
    )
    add(
      MenuItem(
        R.drawable.svg_record,
        getString(R.string.borrowing_records)
      )
    )
    add(
      MenuItem(
        R.mipmap.ic_ticket_my,
        getString(R.string.coupon)
      )
    )
    if (AppConfig.mgmWhitelist == "ALL") {
      add(
        MenuItem(
          R.drawable.svg_mgm,
          getString(R.string.mgm)
        )
      )
    }
    add(
      MenuItem(
        R.drawable.svg_setting,
        getString(R.string.setting)
      )
    )
    add(
      MenuItem(
        R.drawable.svg_ic_about,
        getString(R.string.about)
      )
    )
  }

  init {
    setBackgroundResource(R.color.color4)
    topBg = AppCompatImageView(context).add {
      layoutParams = ViewApi.LayoutParams(
        wrapContent, wrapContent
      ).apply {
        startX = this@add.startToStartOf(this@MyPageLayout)
        statY = this@add.topToTopOf(this@MyPageLayout)
      }
      setBackgroundResource(R.drawable.svg_my_top)
    }
    tabTitleBar = TabTitleBar(context).add {
      layoutParams = ViewApi.LayoutParams(
        matchParent, wrapContent
      )
      logo.setImageResource(R.drawable.svg_logo2)
      // Five taps on the logo open the debug config page.
      logo.setOnClickListener { onCountClick(it) }
      // The help icon and the logout icon below both start hidden, and nothing in this class shows
      // them.
      msgCenter.apply {
        isVisible = false
        setImageResource(R.drawable.ic_question)
        setOnClickListener {
          NavManager.navigate(
            MobileNavigationDirections.actionToWeb(
              Apis.HELP_CENTER
            )
          )
        }
      }
      rightIconView.apply {
        isVisible = false
        setImageResource(R.drawable.svg_login_out)
        setOnClickListener {
          clickProxy?.loginOut()
        }
      }
    }
    userInfoGroup = UserInfoGroup(context).add {
      layoutParams = ViewApi.LayoutParams(
        matchParent, wrapContent
      ).apply {
        setMargins(16.dp, 24.dp, 16.dp, 0)
      }
      loginView.setOnClickListener {
        clickProxy?.login()
      }
    }
    // Its height is a fixed 700dp, so setHasFixedSize matches it: changing the models never
    // resizes the list.
    menu = RecyclerView(context).add {
      background = getCompatDrawable(R.drawable.bg_t16)
      layoutParams = ViewApi.LayoutParams(
        matchParent, 700.dp
      ).apply {
        setMargins(12.dp, 30.dp, 12.dp, 0)
      }
      setHasFixedSize(true)
      setPadding(16.dp, 1.dp, 16.dp, 0)
    }
  }

  // Every fifth call resets the counter and opens the config screen.
  private fun onCountClick(view: View) {
    if (count >= 4) {
      count = 0
      NavManager.navigate(
        ActionOnlyNavDirections(
          R.id.configFragment
        )
      )
    } else {
      count += 1
    }
  }

  /**
   * The background image and title bar share the top-start corner, so the bar sits over the image.
   * The user info group goes below the bar and the menu below the group. Each child is placed from
   * one laid out before it, so these calls follow the vertical order.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    topBg.layout(topBg.startToStartOf(this), topBg.topToTopOf(this)
    )
    tabTitleBar.layout(tabTitleBar.startToStartOf(this), tabTitleBar.topToTopOf(this
      )
    )
    userInfoGroup.layout(userInfoGroup.startToStartOf(this), userInfoGroup.topToBottomOf(tabTitleBar
      )
    )
    menu.layout(menu.startToStartOf(this), menu.topToBottomOf(userInfoGroup
      )
    )
  }

  internal fun showMgm() {
    // Null means no models are bound yet, so the insert waits until showUnLoginMenu has run.
    val size = menu.models?.size
    // A count of six means mgm is already present. With five items, inserting at 3 gives edda,
    // record, coupon, mgm, setting, about, the same order as the whitelist case. Only the count is
    // checked, not which items are present.
    if (size == null || size == 6) {
      return
    }
    menu.addModels(
      listOf(
        MenuItem(
          R.drawable.svg_mgm,
          getString(R.string.mgm)
        )
      ),
      index = 3
    )
  }

  internal fun showUnLoginMenu() {
    // Binds the shared menuItems list itself, so a later addModels may act on that list.
    menu.models = menuItems
  }
}
