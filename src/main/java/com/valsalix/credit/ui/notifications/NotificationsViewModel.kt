/*
 * A ViewModel that holds a fixed text string and exposes it only as read-only LiveData.
 */
package com.valsalix.credit.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotificationsViewModel : ViewModel() {

    /**
     * The value is set at construction, so observers get it as soon as they subscribe.
     */
    private val _text = MutableLiveData<String>().apply {
        value = "This is notifications Fragment"
    }
    val text: LiveData<String> = _text
}
