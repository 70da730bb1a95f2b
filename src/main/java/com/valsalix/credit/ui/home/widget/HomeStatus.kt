/*
 * Keeps home-screen values in a ViewModel. The button text lives in a MutableLiveData; visibility,
 * state wrapper and quota live in ValueLiveData holders.
 */
package com.valsalix.credit.ui.home.widget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valsalix.base.data.ValueLiveData
import com.valsalix.creditapi.QuotaResponse

class HomeStatus : ViewModel() {
    val stateLessButtonText = MutableLiveData<String>()
    val loginButtonVisibility = ValueLiveData<Boolean>()
    val homeSate = ValueLiveData<HomeStateWrapper>()
    val quota = ValueLiveData<QuotaResponse>()
}
