/*
 * Asks FaceIdUseFeature about a phone number and stores the answer in the global
 * FaceConfig.facePlus before calling onResult. The constructor binds the feature's news stream to
 * a consumer. Each later call to check sends a Get wish, and the resulting Success or
 * ErrorExecutingRequest news sets the flag.
 */
package com.valsalix.credit.ui.credit

import com.badoo.binder.Binder
import com.valsalix.credit.utils.YES
import com.valsalix.drabelio.FaceIdUseFeature
import io.reactivex.functions.Consumer

class UseFaceIdChecker(onResult: () -> Unit) {
    private val faceIdUseFeature = FaceIdUseFeature()

    init {
        Binder().bind(faceIdUseFeature.news to Consumer<FaceIdUseFeature.News> {
            when (it) {
                is FaceIdUseFeature.News.Success -> {
                    FaceConfig.facePlus = it.result.YES
                    onResult()
                }
                is FaceIdUseFeature.News.ErrorExecutingRequest -> {
                    // A failed request switches the flag off, so an earlier true value does not
                    // linger.
                    FaceConfig.facePlus = false
                    onResult()
                }
            }
        })
    }

    fun check(phone:String){
        faceIdUseFeature.accept(FaceIdUseFeature.Wish.Get(phone=phone))
    }

}
