/*
 * Shows a rotating one-line announcement bar with a leading icon, a TextSwitcher holding the
 * current title, and a bold detail text plus arrow that open a web page for the shown
 * announcement. showAnnouncements stores the list, shows the first title at once and, when there
 * is more than one entry, starts an RxJava timer that cycles the titles on the main thread. The
 * timer and the click handler share currentIndex, so the page opened matches the title on screen.
 * stopAnimate cancels the timer, and only a new showAnnouncements call starts it again.
 */
package com.valsalix.credit.ui.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextSwitcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dylanc.longan.getCompatColor
import com.dylanc.longan.getString
import com.valsalix.base.NavManager
import com.valsalix.base.api.Apis
import com.valsalix.config.Announcement
import com.valsalix.credit.MobileNavigationDirections
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SystemAnnouncementGroup(context: Context, attrs: AttributeSet? = null) : Group(context, attrs), ViewApi.WithAdapter {
    private val iconView: AppCompatImageView
    private val rightTextView: AppCompatTextView
    private val rightIcon: AppCompatImageView
    private val announcementView: TextSwitcher
    /**
     * Milliseconds used by Observable.interval as both the first delay and the period between
     * switches.
     */
    private val showTime = 2000L
    private var currentIndex: Int = 0
    /**
     * Kept so that a new list or stopAnimate can cancel the running timer. Without it, two timers
     * could write to the switcher at once.
     */
    private var animateDisposable: Disposable? = null
    private var announcements: List<Announcement>? = null

    init {
        setBackgroundResource(R.drawable.bg_shape_12)
        iconView = AppCompatImageView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).also {
                it.setMargins(15.dp, 0, 0, 0)
            }
            setImageResource(R.drawable.svg_announcement)
        }
        rightTextView = AppCompatTextView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).also {
                it.setMargins(0, 9.dp, 4.dp, 8.5f.dp)
            }
            styleBold()
            textSize = 18f
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.detail)
            // Reads currentIndex at click time, so the query carries the type of whichever
            // announcement the timer last showed.
            setOnClickListener {
                NavManager.navigate(
                    MobileNavigationDirections.actionToWeb("${Apis.SYSTEM_NOTICE}?type=${announcements?.get(currentIndex)?.type}")
                )
            }
        }
        rightIcon = AppCompatImageView(context).also { addView(it) }.apply {
            layoutParams = ViewApi.LayoutParams(wrapContent, wrapContent).also {
                it.setMargins(0, 0, 15.dp, 0)
            }
            setImageResource(R.drawable.svg_arrow_right)
        }
        announcementView = TextSwitcher(context).also { addView(it) }.apply {
            // Width 0 here; with() below works out this view's width from what the other children
            // leave free.
            layoutParams = ViewApi.LayoutParams(0, wrapContent).also {
                it.setMargins(1.dp, 0, 4.dp, 0)
            }
            setFactory {
                AppCompatTextView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                    gravity = Gravity.START
                    maxLines = 1
                    styleBold()
                    textSize = 16f
                    setTextColor(getCompatColor(R.color.color1))
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
            setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in))
            setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out))
        }
    }

    /**
     * Needs a non-empty list, because announcements[0] throws IndexOutOfBoundsException on an
     * empty one.
     */
    internal fun showAnnouncements(announcements: List<Announcement>) {
        this.announcements = announcements
        currentIndex = 0
        // setCurrentText shows the first title without playing the slide animations.
        announcementView.setCurrentText(announcements[0].title)
        // The old timer is cancelled even when the new list has a single entry, so a lone
        // announcement stays still.
        animateDisposable?.dispose()
        if (announcements.size > 1) {
            delayAnimate()
        }
    }

    // Switches to the next announcement every showTime milliseconds.
    @SuppressLint("CheckResult")
    private fun delayAnimate() {
        // interval emits 0, 1, 2 and so on, one value after each showTime. observeOn moves
        // delivery to the main thread because setText changes views.
        animateDisposable = Observable.interval(showTime, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { i ->
                announcements?.let {
                    // The modulo keeps the index in range and wraps it. With three announcements,
                    // ticks 0, 1, 2, 3 give indices 0, 1, 2, 0.
                    currentIndex = (i % it.size).toInt()
                    announcementView.setText(it[currentIndex].title)
                }
            }
    }

    internal fun stopAnimate() {
        animateDisposable?.dispose()
    }

    override fun getGroupWidth(): Int {
        return 0
    }

    override fun getGroupHeight(): Int {
        // The bar's height is the detail text's height plus its 9dp top and 8.5dp bottom margins.
        // The other children are centred vertically within that height.
        return rightTextView.measuredHeightWithMargins
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        iconView.layout(iconView.startToStartOf(this), iconView.verticalCenterOfView(this))
        announcementView.layout(announcementView.startToEndOf(iconView), announcementView.verticalCenterOfView(this))
        rightIcon.layout(rightIcon.endToEndOf(this), rightIcon.verticalCenterOfView(this))
        // announcementView is positioned against iconView and rightTextView against rightIcon, and
        // each is laid out after the view it is anchored to.
        rightTextView.layout(rightTextView.endToStartOf(rightIcon), rightTextView.topToTopOf(this))
    }

    override fun with(v: View): Int = when (v) {
        // Example: at width 1000px, with the icon at 60px, the detail text at 120px, the arrow at
        // 60px (margins included) and 20dp = 60px at density 3, the switcher gets 1000 - 60 - 120
        // - 60 - 60 = 700px.
        announcementView -> measuredWidth - iconView.measuredWidthWithMargins - rightTextView.measuredWidthWithMargins - 20.dp - rightIcon.measuredWidthWithMargins
        else -> 0
    }
}
