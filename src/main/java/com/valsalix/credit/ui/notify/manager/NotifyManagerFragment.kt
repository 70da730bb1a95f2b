/*
 * Screen for turning marketing contact channels on and off. When the view is created it sends a
 * PromoteQuery to PromoteFeature. A successful query builds four switch items, and a switch click
 * passes through a per-position click limit and an optional confirmation dialog. It then sends a
 * PromoteUpdate for the matching channel. A successful update refreshes that one row by its
 * position.
 */
package com.valsalix.credit.ui.notify.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.badoo.mvicore.android.lifecycle.resumePause
import com.dylanc.longan.toast
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle
import com.valsalix.base.UserRepository
import com.valsalix.credit.R
import com.valsalix.credit.ui.dialog.DialogConfirm
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.userinfo.PromoteFeature

import io.reactivex.functions.Consumer

/**
 *  推送的通知管理
 */
@SensorsDataFragmentTitle(title = "Marketing_Option")
class NotifyManagerFragment : Fragment() {

    /**
     * The feature is held by the fragment rather than the view, so the same instance serves every
     * view this fragment creates.
     */
    private val promoteFeature by lazy {
        PromoteFeature()
    }

    //switch的状态转换统计
    private val switchCounts = HashMap<Int, Int>()

    /**
     * This is null before onCreateView and after the view is destroyed, and in those cases the
     * news handlers skip their UI updates.
     */
    private val layout
        get() = (view as? NotifyManagerLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The query is sent before any binding exists. resumePause connects the consumers on
        // resume and disconnects them on pause of the view lifecycle.
        promoteFeature.accept(PromoteFeature.Wish.PromoteQuery)
        viewLifecycleOwner.lifecycle.resumePause {
            bind(promoteFeature to stateConsumer)
            bind(promoteFeature.news to newsListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return NotifyManagerLayout(requireContext()).apply {
            // ClickProxy is an inner class, so the layout's switch callbacks reach this fragment's
            // click counts and feature.
            clickProxy = ClickProxy()
        }
    }

    private val stateConsumer = Consumer<PromoteFeature.State> { state ->

    }

    private val newsListener = Consumer<PromoteFeature.News> { news ->
        when (news) {
            is PromoteFeature.News.ErrorExecutingRequest -> {
                // Request failures go to the shared codeWrapper consumer.
                codeWrapper.accept(news.throwable)
            }
            is PromoteFeature.News.OnPromoteUpdateSuccess -> {
                news.position.also {
                    // This is the same position that onSwitchClick put into the PromoteUpdate
                    // wish.
                    layout?.updateItem(it)
                }
            }
            is PromoteFeature.News.OnPromoteQuerySuccess -> {
                val promoteResponse = news.promoteResponse
                // The list order fixes the row positions: sms is 0, email is 1, phone is 2 and app
                // push is 3. The labels are matched again in onSwitchClick.
                val list = listOf(
                    PromoteItem(
                        getString(R.string.sms),
                        promoteResponse.promoteSms
                    ),
                    PromoteItem(
                        getString(R.string.email),
                        promoteResponse.promoteEmail
                    ),
                    PromoteItem(
                        getString(R.string.phone2),
                        promoteResponse.promotePhone
                    ),
                    PromoteItem(
                        getString(R.string.app_push),
                        promoteResponse.promoteApp
                    )
                )

                layout?.showItem(
                    list
                )
            }
        }

    }

    inner class ClickProxy {

        /**
         * current is the switch's present state, and the value sent is its opposite: "0" when
         * current is true, "1" when it is false.
         */
        fun onSwitchClick(
            item: String,
            position: Int,
            current: Boolean,
            models: List<PromoteItem>?
        ) {
            // Each position allows three accepted clicks. Counts 0, 1 and 2 pass and go up by one;
            // at count 3 only a toast is shown. The count rises before the dialog, so a click that
            // ends with no update still counts. The map lives as long as the fragment instance
            // does.
            switchCounts.getOrDefault(position, 0)
                .let { switchCount ->
                    if (switchCount >= 3) {
                        toast(R.string.operate_frequently)
                        return
                    } else {
                        switchCounts.put(position, switchCounts.getOrDefault(position, 0) + 1)
                    }
                }

            needShowDialog(current, models) {
                // The channel is chosen by comparing the label text. A label outside these four
                // sends nothing.
                if (item == getString(R.string.app_push)) {
                    promoteFeature.accept(
                        PromoteFeature.Wish.PromoteUpdate(
                            promoteApp = if (current) "0" else "1",
                            userId = UserRepository.userId,
                            position = position
                        )
                    )
                } else if (item == getString(R.string.sms)) {
                    promoteFeature.accept(
                        PromoteFeature.Wish.PromoteUpdate(
                            promoteSms = if (current) "0" else "1",
                            userId = UserRepository.userId,
                            position = position
                        )
                    )
                } else if (item == getString(R.string.phone2)) {
                    promoteFeature.accept(
                        PromoteFeature.Wish.PromoteUpdate(
                            promotePhone = if (current) "0" else "1",
                            userId = UserRepository.userId,
                            position = position
                        )
                    )
                } else if (item == getString(R.string.email)) {
                    promoteFeature.accept(
                        PromoteFeature.Wish.PromoteUpdate(
                            promoteEmail = if (current) "0" else "1",
                            userId = UserRepository.userId,
                            position = position
                        )
                    )
                }
            }

        }
    }

    /**
     * A confirmation is needed only when the user switches off the last enabled channel. For
     * example, with states "1","0","0","0", turning off the enabled item gives a count of 1, so
     * the dialog is shown. A null models gives null, which is not equal to 1, so block runs at
     * once.
     */
    private fun needShowDialog(
        current: Boolean,
        models: List<PromoteItem>?,
        block: () -> Unit
    ) {
        if (current && (models?.count {
                it.state == "1"
            } == 1)) {
            // With no context, neither the dialog nor block runs.
            context.takeIf {
                it != null
            }?.let {
                DialogConfirm(it).also { dialog ->
                    XPopup.Builder(dialog.context)
                        .isDestroyOnDismiss(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(true)
                        .isViewMode(true)
                        .apply {
                            dialog.apply {
                                content(getString(R.string.premote_tip))
                                // The "yes" button leaves the setting unchanged; the update runs
                                // only from the "no" button.
                                confirm(getString(R.string.yes)) {
                                }
                                cancel(getString(R.string.no)) {
                                    block()
                                }
                            }
                        }.asCustom(
                            dialog
                        ).show()
                }
            }

        } else {
            // In every other case the update is sent immediately.
            block()
        }
    }

}
