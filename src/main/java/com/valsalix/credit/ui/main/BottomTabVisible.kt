/*
 * Publishes, as read-only LiveData, whether the current destination is one of the four top-level
 * tabs, and updates it on each destination change it receives.
 */
package com.valsalix.credit.ui.main

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.valsalix.credit.R

object BottomTabVisible : NavController.OnDestinationChangedListener {
    /**
     * It starts as true, so observers see the tabs as visible before any change arrives.
     */
    private val pTabVisibility = MutableLiveData(true)
    val tabVisibility: LiveData<Boolean> = pTabVisibility

    private val showBottomList: Set<Int> = setOf(
        R.id.navigation_home,
        R.id.navigation_loan,
        R.id.navigation_my,
        R.id.navigation_bill
    )

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        pTabVisibility.value = showBottomList.contains(destination.id)
    }

}
