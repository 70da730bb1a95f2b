/*
 * Holds the bill list's filter state: the selected type, its label, the filter text, and a
 * SummaryBody request object. reset restores the defaults from string resources, so it needs a
 * Context. It changes summaryBody in place and does not post it through summaryBodyL.
 */
package com.valsalix.credit.ui.bill

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valsalix.bill.SummaryBody
import com.valsalix.credit.R
import java.time.LocalDate

class BillViewModel : ViewModel() {
    internal val type = MutableLiveData<Int>(0)
    internal val typeName = MutableLiveData<String>()

    internal val filterText = MutableLiveData<String>()

    /**
     * The initial object is built from today's month and year the first time it is read.
     */
    internal val summaryBody: SummaryBody by lazy {
        SummaryBody("ALL", 2, "", LocalDate.now().monthValue, 0, LocalDate.now().year)
    }

    internal val summaryBodyL = MutableLiveData<SummaryBody>()

    /**
     * Uses LiveData setValue, so it must be called on the main thread.
     */
    internal fun reset(context: Context) {
        typeName.value = context.getString(R.string.due_date)
        type.value = 0
        filterText.value = context.getString(R.string.last_3)
        summaryBody.also {
            it.bankName = "ALL"
            it.isLastMonth = 1
            it.labelName = ""
            it.isLastYear = 0
            // Month is fixed to 3 here whatever the current date, unlike the lazy initial value.
            it.month = 3
            it.year = LocalDate.now().year
        }
    }

}
