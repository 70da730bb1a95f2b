/*
 * Observable state for the my page: the user's name, whether login is enabled, and logout
 * visibility, which starts false.
 */
package com.valsalix.credit.ui.my

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MyStatus : ViewModel() {
  val name = MutableLiveData<String>()
  val loginEnable = MutableLiveData<Boolean>()
  val loginOutVisibility = MutableLiveData<Boolean>(false)
}
