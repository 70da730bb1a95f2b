/*
 * Logs out: doLoginOut sends LoginOut to LoginOutFeature. Any news from it clears the token, logs
 * out SensorsData and clears AfterLoginPop2.
 */
package com.valsalix.credit.ui.login

import com.badoo.binder.Binder
import com.dylanc.longan.TAG
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valsalix.credit.TokenWrapper
import com.valsalix.credit.config.LoginUser
import com.valsalix.credit.utils.AfterLoginPop2
import com.valsalix.login.LoginOutFeature
import io.reactivex.functions.Consumer

object LoginOutExecute {
   private val loginOutFeature = LoginOutFeature()

   /**
    * The listener ignores the news type, so every news item runs the cleanup.
    */
   private val newsListener = Consumer<LoginOutFeature.News> {
      LoginUser.updateToken(TokenWrapper("", TAG, ""))
      SensorsDataAPI.sharedInstance().logout()
      AfterLoginPop2.clear()
   }

   init {
      Binder().bind(
         loginOutFeature.news to newsListener
      )
   }

   fun doLoginOut() {
      loginOutFeature.accept(LoginOutFeature.Wish.LoginOut)
   }
}
