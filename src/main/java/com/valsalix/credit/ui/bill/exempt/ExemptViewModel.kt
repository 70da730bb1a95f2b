/*
 * Holds bank groups as LiveData that observers can watch for changes.
 */
package com.valsalix.credit.ui.bill.exempt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ExemptViewModel : ViewModel() {
    val bankGroupModels: MutableLiveData<List<BankGroupModel>> = MutableLiveData()
}
