package com.valsalix.credit.ui.main

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.valsalix.credit.R

/**
 * Whether the draggable online-service (WhatsApp) button shows: on the Home, Loan and Bill tabs
 * and on the password-login and brand pages, as showOnlineServiceList in BottomNavigation.kt.
 */
object WhatsAppVisible : NavController.OnDestinationChangedListener {
    private val pVisible = MutableLiveData(true)
    val visible: LiveData<Boolean> = pVisible

    private val showOnlineServiceList: Set<Int> = setOf(
        R.id.navigation_home,
        R.id.navigation_loan,
        R.id.navigation_bill,
        R.id.passwordFragment,
        R.id.brandFragment
    )

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        pVisible.value = showOnlineServiceList.contains(destination.id)
    }
}
