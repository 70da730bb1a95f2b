/*
 * Queues a repayment bottom sheet after login when a pop query returns a non-null overdue flag.
 * start binds the feature's news to the listener, then observes the login token and sends a query
 * only for non-empty tokens from listed origins.
 */
package com.valsalix.credit.ui.main

import com.badoo.binder.Binder
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.ui.dialog.RepaymentBottomSheetDialog
import com.valsalix.credit.utils.AfterLoginPop2
import com.valsalix.pop.PopFeature
import io.reactivex.functions.Consumer

object OverduePopHelper {

    // Login origins after which the overdue state is queried
    private val overdueList = listOf(
        "HomeFragment",
        "MyFragment",
    )

    private val popFeature by lazy { PopFeature() }

    private val binder = Binder()

    private val newsListener = Consumer<PopFeature.News> { news ->
        if (news is PopFeature.News.Success && news.response.isOverdue != null) {
            // Without a main activity context the result is dropped and no dialog is queued.
            MainActivityContextProvider.get()?.run {
                AfterLoginPop2.add(
                    RepaymentBottomSheetDialog(this).apply {
                        overdueNum = news.response.isOverdueNum
                    }
                )
            }
        }
    }

    fun start() {
        // Bound first, since observeForever can deliver the current token at once and trigger a
        // query.
        binder.bind(popFeature.news to newsListener)
        LoginUser.tokenWrapper.observeForever { token ->
            if (token.token.isEmpty()){
                return@observeForever
            }
            if (overdueList.contains(token.origin)) {
                popFeature.accept(PopFeature.Wish.Query(1))
            }
        }
    }
}
