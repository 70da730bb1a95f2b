/*
 * Builds the home screen as one view group whose children are created in code and then placed by
 * hand in a vertical stack. The constructor adds a background image, a title bar, a hidden
 * announcement strip, a greeting image, the state panel with its login button, and three centered
 * footer texts. onLayout places them top to bottom, and the greeting image follows the
 * announcement strip only while that strip is visible. showAnnouncements toggles the strip, and a
 * change to or from GONE requests a new layout, so the greeting and every view below it move with
 * it.
 */
package com.valsalix.credit.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.dylanc.longan.limitLength
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.base.NavManager
import com.valsalix.base.UserRepository
import com.valsalix.base.api.Apis
import com.valsalix.config.Announcement
import com.valsalix.credit.CustomLayout
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.ui.home.widget.HomeStateLess
import com.valsalix.credit.ui.home.widget.SystemAnnouncementGroup
import com.valsalix.credit.widget.TabTitleBar
import com.valsalix.credit.widget.ViewApi
import org.json.JSONObject

class HomeLayout(
    context: Context,
    attrs: AttributeSet? = null,
) : CustomLayout(context, attrs), ViewApi.HeightAdapter {

    private val bgTop: AppCompatImageView
    internal val tabTitleBar: TabTitleBar
    private val systemAnnouncementGroup: SystemAnnouncementGroup
    internal val greetView: AppCompatImageView
    internal val homeStateLess: HomeStateLess
    private val textView1: AppCompatTextView
    private val textView3: AppCompatTextView
    private val textView2: AppCompatTextView

    // The top background keeps a fixed aspect ratio relative to the layout width
    override fun height(v: View): Int {
        // For bgTop the height is the measured width times 1.44, so a layout 1080px wide gives
        // 1555px; every other child gets 0.
        return when (v) {
            bgTop -> (measuredWidth * 1.44).toInt()
            else -> 0
        }
    }

    init {
        setBackgroundResource(R.color.color1)
        // Added first, so it is drawn beneath every later child and serves as the backdrop behind
        // the title bar and greeting.
        bgTop = AppCompatImageView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(301.5F.dp, 434.dp)
            setBackgroundResource(R.mipmap.bg_home_top)
        }
        tabTitleBar = TabTitleBar(context).apply {
            this@HomeLayout.addView(this)
            setPadding(0, 0, 0, 20.dp)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent)
            logo.setImageResource(R.drawable.crefit_logo)
            // The help icon opens the help center address in the in-app web destination.
            rightIconView.setOnClickListener {
                NavManager.navigate(MobileNavigationDirections.actionToWeb(Apis.HELP_CENTER))
            }
        }
        systemAnnouncementGroup = SystemAnnouncementGroup(context).apply {
            this@HomeLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(16.dp, 10.dp, 16.dp, 0)
            }
            // Starts hidden; only showAnnouncements makes it visible, and only when there is at
            // least one announcement.
            visibility = GONE
        }
        greetView = AppCompatImageView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(16.dp, 12.dp, 0, 0)
            }
            setImageResource(R.mipmap.welcome)
        }

        homeStateLess = HomeStateLess(context).apply {
            this@HomeLayout.addView(this)
            layoutParams = ViewApi.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 16.dp, 0, 0)
            }
            // The edit-mode check comes first, so a layout preview never reads UserRepository.
            // Otherwise a stored encrypted phone selects the plain login label, and an empty one
            // selects the register-or-login label.
            loginButton.text =
                if (!isInEditMode && UserRepository.encryptPhoneLocal.isNotEmpty()) getString(R.string.login) else getString(
                    R.string.register_login
                )
            loginButton.setOnClickListener {
                // The click is tracked before navigating. The source name passed to login is
                // "HomeFragment", which has 12 characters and so is left unchanged by the
                // 23-character cap.
                SensorsDataAPI.sharedInstance().track("ClickLoginPage", JSONObject())
                NavManager.login(HomeFragment::class.java.simpleName.limitLength(23))
            }
        }
        textView1 = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 16.dp, 0, 0)
            }
            text = getString(R.string.counsel)
            gravity = Gravity.CENTER
            setTextColor(getCompatColor(R.color.color2))
            textSize = 20F
            styleBold()
        }
        textView3 = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 10.dp)
            }
            textSize = 14F
            gravity = Gravity.CENTER
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.work_day)
        }
        textView2 = AppCompatTextView(context).apply {
            addView(this)
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).apply {
                setMargins(0, 8.dp, 0, 28.dp)
            }
            gravity = Gravity.CENTER
            textSize = 13F
            setTextColor(getCompatColor(R.color.color2))
            text = getString(R.string.copyright_notice)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each child is anchored below the view laid out just before it, so these calls run in the
        // same order as the visual stack.
        bgTop.layout(bgTop.endToEndOf(this), bgTop.topToTopOf(this))
        tabTitleBar.layout(tabTitleBar.startToStartOf(this), tabTitleBar.topToTopOf(this))
        systemAnnouncementGroup.layout(
            systemAnnouncementGroup.startToStartOf(this),
            systemAnnouncementGroup.topToBottomOf(tabTitleBar)
        )
        // With the announcement strip GONE, the greeting sits directly under the title bar instead
        // of below an empty gap.
        greetView.layout(
            greetView.startToStartOf(this), greetView.topToBottomOf(
                if (systemAnnouncementGroup.visibility == VISIBLE) systemAnnouncementGroup else tabTitleBar
            )
        )
        homeStateLess.layout(
            homeStateLess.startToStartOf(this),
            homeStateLess.topToBottomOf(greetView)
        )
        textView1.layout(textView1.horizontalCenterOfView(this), textView1.topToBottomOf(homeStateLess))
        textView3.layout(
            textView3.horizontalCenterOfView(this),
            textView3.topToBottomOf(textView1)
        )
        textView2.layout(textView2.horizontalCenterOfView(this), textView2.topToBottomOf(textView3))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height adds the vertical padding to the title bar, state panel, three footer texts
        // and announcement strip with their margins, plus a fixed 150dp.
        val height = padVertical +
                tabTitleBar.measuredHeightWithMargins +
                homeStateLess.measuredHeightWithMargins +
                textView1.measuredHeightWithMargins +
                textView2.measuredHeightWithMargins +
                textView3.measuredHeightWithMargins +
                systemAnnouncementGroup.measuredHeightWithMargins + 150.dp
        // The width is forced to the screen width. The height is at least the screen height and is
        // then resolved against the parent's spec, so an AT_MOST limit can cap it and an EXACTLY
        // spec replaces it.
        setMeasuredDimension(
            screenWith,
            resolveSize(maxOf(height, screenHeight), heightMeasureSpec)
        )
    }

    internal fun showAnnouncements(announcements: List<Announcement>) {
        // An empty list hides the strip and stops its animation; a non-empty list shows the strip
        // and hands it the whole list.
        systemAnnouncementGroup.visibility = if (announcements.isEmpty()) GONE else VISIBLE
        if (announcements.isEmpty())
            systemAnnouncementGroup.stopAnimate()
        if (announcements.isNotEmpty()) {
            systemAnnouncementGroup.showAnnouncements(announcements)
        }
    }

}
