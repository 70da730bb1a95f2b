/*
 * Loads the user's profile, exposes it as LiveData and mirrors the password and eKYC flags into
 * UserRepository. The first use binds the feature's news to newsListener. It also observes
 * LoginUser's token forever, so each token update, including a cleared one, triggers a new
 * request. An error sets the profile to null.
 */
package com.valsalix.credit.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.badoo.binder.Binder
import com.valsalix.base.UserRepository
import com.valsalix.userinfo.Userinfo
import com.valsalix.userinfo.UserinfoFeature
import io.reactivex.functions.Consumer

object UserinfoWrapper {
    private val userinfoFeature = UserinfoFeature()

    private val newsListener = Consumer<UserinfoFeature.News> {
        when (it) {
            is UserinfoFeature.News.ErrorExecutingRequest -> {
                priUserinfo.value = null
            }
            is UserinfoFeature.News.OnUserInfo -> {
                val userinfo = it.userinfo
                // Only the exact string "Y" counts as true; any other value, or null, gives false.
                UserRepository.hasSetPassword = userinfo.isPwd == "Y"
                UserRepository.isEkyc = userinfo.isEkyc == "Y"
                priUserinfo.value = userinfo
            }
        }
    }

    private val priUserinfo = MutableLiveData<Userinfo>()
    internal val userinfo: LiveData<Userinfo> = priUserinfo

    init {
        Binder().bind(
            userinfoFeature.news to newsListener
        )
        // This observer is never removed. observeForever must be called on the main thread.
        LoginUser.tokenWrapper.observeForever {
            getUserinfo()
        }
    }

    fun getUserinfo() {
        userinfoFeature.accept(
            UserinfoFeature.Wish.GetUserinfo(
                UserRepository.userId
            )
        )
    }
}
