/*
 * A ViewModel with an observable flag for other login options, which starts unset.
 */
package com.valsalix.credit.ui.login.password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PassLoginStatus : ViewModel() {
    val otherLoginVisibility = MutableLiveData<Boolean>()
}
