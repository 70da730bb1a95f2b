/*
 * Shows a rounded bar of system announcements: a leading icon, a one-line TextSwitcher that
 * rotates through the announcements, and a trailing detail label with an arrow. The constructor
 * builds the four children. onLayout pins the icon and switcher to the start and the label and
 * arrow to the end, and with() reports how much width is left for the switcher between them.
 * showAnnouncements fills the switcher and shows the first entry at once. For two or more entries
 * it starts an RxJava timer that swaps the text every showTime milliseconds on the main thread,
 * until stopAnimate or the next showAnnouncements call disposes it.
 */
package com.valsalix.credit.ui.bill.analysis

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
import com.valsalix.credit.R
import com.valsalix.credit.styleBold
import com.valsalix.credit.widget.Group
import com.valsalix.credit.widget.ViewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * @Description 系统公告
 */
class SystemNoticeGroup(context: Context, ats: AttributeSet? = null) : Group(context, ats),
    ViewApi.WithAdapter {

    private val iconView: AppCompatImageView
    val rightTextView: AppCompatTextView
    private val rightIcon: AppCompatImageView
    internal val announcementView: TextSwitcher
    /**
     * Handle to the running rotation timer. It is null until the first rotation starts, and it is
     * disposed before a new timer is started.
     */
    private var animateDisposable: Disposable? = null
    /**
     * Stays null until showAnnouncements gets a non-empty list. The timer reads it on each tick.
     */
    private var announcements: List<String>? = null
    private var currentIndex = 0
    /**
     * Delay between text swaps, which is also the wait before the first swap.
     */
    private val showTime = 2000L

    init {

        setBackgroundResource(R.drawable.bg_shape_12)

        iconView = addView<AppCompatImageView> {
            layoutParams = layoutParams(wrapContent, wrapContent) {
                setMargins(15.dp, 0, 0, 0)
            }
            setImageResource(R.drawable.svg_announcement)
        }

        rightTextView = addView<AppCompatTextView> {
            layoutParams = layoutParams(wrapContent, wrapContent) {
                setMargins(0, 9.dp, 4.dp, 8.5f.dp)
            }
            styleBold()
            textSize = 16f
            setTextColor(getCompatColor(R.color.color1))
            text = getString(R.string.detail)
        }


        rightIcon = addView<AppCompatImageView> {
            layoutParams = layoutParams(wrapContent, wrapContent) {
                setMargins(0, 0, 15.dp, 0)
            }
            setImageResource(R.drawable.svg_arrow_right)
        }

        // The switcher is added to the group first and then given a width of 0 in its layout
        // params. with() returns the width computed for it.
        announcementView = TextSwitcher(context).apply {
            this@SystemNoticeGroup.addView(this)
            layoutParams = layoutParams(0, wrapContent) {
                setMargins(1.dp, 0, 80.dp, 0)
            }
            // Each text view the switcher alternates between is a single bold line, ellipsized at
            // the end, so a long announcement never wraps.
            setFactory {
                AppCompatTextView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        matchParent,
                        wrapContent
                    )
                    gravity = Gravity.START
                    maxLines = 1
                    styleBold()
                    textSize = 16f
                    setTextColor(getCompatColor(R.color.color1))
                    ellipsize = TextUtils.TruncateAt.END
                }
            }

            val inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in)
            setInAnimation(inAnimation)
            val outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out)
            setOutAnimation(outAnimation)
        }

    }

    override fun getGroupHeight(): Int {
        // The height follows the detail label plus its margins, and the icon, switcher and arrow
        // are centred vertically within it.
        return rightTextView.measuredHeightWithMargins
    }

    override fun getGroupWidth(): Int {
        return 0
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        iconView.layout(iconView.startToStartOf(this), iconView.verticalCenterOfView(this))
        announcementView.layout(announcementView.startToEndOf(iconView),
            announcementView.verticalCenterOfView(this)
        )

        rightIcon.layout(rightIcon.endToEndOf(this), rightIcon.verticalCenterOfView(this))

        // The label is placed at the top of the group rather than centred, so its own top and
        // bottom margins set its vertical position.
        rightTextView.layout(rightTextView.endToStartOf(rightIcon),
            rightTextView.topToTopOf(this)
        )

    }

    override fun with(v: View): Int {
        return when (v) {
            announcementView -> {
                // This is the width left for the switcher. If the group is 1000 px, the icon takes
                // 100, the label 150, the arrow 90 and 20.dp is 60 px, the switcher gets 1000 -
                // 100 - 150 - 60 - 90 = 600 px.
                measuredWidth - iconView.measuredWidthWithMargins - rightTextView.measuredWidthWithMargins - 20.dp - rightIcon.measuredWidthWithMargins
            }

            else -> {
                0
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun delayAnimate() {
        animateDisposable = Observable.interval(showTime, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { count ->
                announcements?.let {
                    // interval counts 0, 1, 2 and so on, so the index wraps around the list: with
                    // three entries, tick 4 shows index 1. The first tick (count 0) sets index 0,
                    // the entry already shown by showAnnouncements.
                    currentIndex = (count % it.size).toInt()
                    val msg = it[currentIndex]
                    announcementView.setText(msg)
                }
            }
    }

    internal fun showAnnouncements(announcements: List<String>) {
        // An empty list hides the whole bar and returns before the stored list is replaced.
        if (announcements.isEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        this.announcements = announcements
        // setCurrentText shows the first entry without running the slide animations.
        announcementView.setCurrentText(announcements[0])
        // Any earlier timer is stopped first so two timers never swap the text at once. With a
        // single entry, the text then stays static.
        animateDisposable?.dispose()
        if (announcements.size > 1) {
            delayAnimate()
        }
    }

    internal fun stopAnimate() {
        // Stops the rotation but keeps the list. A later showAnnouncements call starts a new
        // timer.
        animateDisposable?.dispose()

    }


}
