/*
 * Queries PopFeature whenever the user arrives on a top-level tab, and whenever a non-empty login
 * token appears. When a successful reply has a non-null isCreate, it queues a
 * RepaymentSetBottomSheetDialog on AfterLoginPop2. Arriving on a tab also asks AfterLoginPop2 to
 * show anything already queued. The Binder routes the feature's news to that consumer for the
 * whole lifetime of the object.
 */
package com.valsalix.credit.ui.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.badoo.binder.Binder
import com.valsalix.credit.R
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.dialog.RepaymentSetBottomSheetDialog
import com.valsalix.credit.utils.AfterLoginPop2
import com.valsalix.pop.PopFeature
import com.valsalix.pop.PopFeature.News
import com.valsalix.pop.PopFeature.Wish
import io.reactivex.functions.Consumer

object EddaPopHelper : NavController.OnDestinationChangedListener {
    private val eddaList: Set<Int> = setOf(
        R.id.navigation_home,
        R.id.navigation_loan,
        R.id.navigation_my,
        R.id.navigation_bill
    )

    private val popFeature by lazy {
        PopFeature()
    }

    /**
     * Any news other than Success is ignored. The dialog is built only if
     * MainActivityContextProvider returns an activity at that moment.
     */
    private val binder = Binder().apply {
        bind(
            popFeature.news to Consumer<News> { news ->
                when (news) {
                    is News.Success ->
                        if (news.response.isCreate != null) {
                            MainActivityContextProvider.get()?.run {
                                AfterLoginPop2.add(RepaymentSetBottomSheetDialog(this))
                            }
                        }

                    else -> Unit
                }
            }
        )
    }

    /**
     * Property initializers run in order, so binder already exists when this block runs and the
     * first query's news has a consumer. observeForever keeps the observer registered for the life
     * of the process.
     */
    init {
        LoginUser.tokenWrapper
            .observeForever {
                if (it.token.isEmpty()) return@observeForever
                popFeature.accept(Wish.Query(2))
            }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Destinations outside the four tabs return before any query is sent.
        if (!eddaList.contains(destination.id)) return
        popFeature.accept(Wish.Query(2))
        AfterLoginPop2.showIfHas()
    }

}
