/*
 * Builds the "my" page on demand: a MyPageLayout is created on the IO dispatcher, then its menu
 * list, click routing and login-dependent header views are set up on the main thread before the
 * layout is returned. The menu rows come from layout.menuItems, and each row binds one MenuItem's
 * icon and name. Taps go through layout.clickProxy. Visibility and text depend on whether
 * LoginUser.accessToken is empty at the moment this runs, so a later login or logout is not
 * reflected until it is called again.
 */
package com.valsalix.credit.ui.my

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.credit.R
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.config.UserinfoWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun Context.myPageLayout(): MyPageLayout = withContext(Dispatchers.Main) {
    // The layout is built off the main thread, then bound on the main thread
    val layout = withContext(Dispatchers.IO){
        MyPageLayout(this@myPageLayout)
    }
    // Scrolling is turned off and endVisible also draws a divider after the last row; the divider
    // uses R.color.color_line1.
    layout.menu.linear(scrollEnabled = false).divider {
        // The 1.dp conversion runs in the layout's scope, where the dp extension is defined,
        // giving a divider one dp thick.
        setDivider(with(layout) { 1.dp })
        endVisible = true
        setColor(layout.menu.getCompatColor(R.color.color_line1))
    }.setup {
        addType<MenuItem>(R.layout.item_menu)
        onBind {
            val model = getModel<MenuItem>()
            findView<ImageView>(R.id.iv).setImageResource(model.icon)
            findView<TextView>(R.id.tv_name).setText(model.name)
        }

        // Only the tapped item's name is passed on, so the click handler tells rows apart by name;
        // if clickProxy is null, the tap does nothing.
        onClick(R.id.item_my,){
            val model = getModel<MenuItem>()
            layout.clickProxy?.onMenuClick(model.name)
        }
    }.models = layout.menuItems

    // A non-empty token shows the right icon and the user name, hides the login view and greets
    // with "Hi !"; an empty token does the reverse and shows the welcome2 string.
    layout.tabTitleBar.rightIconView.visibility = if (LoginUser.accessToken.isNotEmpty()) View.VISIBLE else View.GONE
    layout.userInfoGroup.name.visibility = if (LoginUser.accessToken.isNotEmpty()) View.VISIBLE else View.GONE
    layout.userInfoGroup.loginView.visibility = if (LoginUser.accessToken.isNotEmpty()) View.GONE else View.VISIBLE
    layout.userInfoGroup.greetView.text = if (LoginUser.accessToken.isNotEmpty()) "Hi !" else layout.getString(R.string.welcome2)
    // The name is null if userinfo has no value yet.
    layout.userInfoGroup.name.text = UserinfoWrapper.userinfo.value?.showName
    return@withContext layout
}
