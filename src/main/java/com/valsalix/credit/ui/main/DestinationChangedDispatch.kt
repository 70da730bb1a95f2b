/*
 * Passes each destination change on to every listener registered here, so listeners can be added
 * without holding a NavController.
 */
package com.valsalix.credit.ui.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

object DestinationChangedDispatch {
    /**
     * Adding the same listener instance twice keeps only one entry. mutableSetOf keeps insertion
     * order, so listeners are called in the order they were added.
     */
    private val DestinationChangedListeners = mutableSetOf<NavController.OnDestinationChangedListener>()
    fun addDestinationChangedListener(listener: NavController.OnDestinationChangedListener) {
        DestinationChangedListeners.add(listener)
    }

    fun dispatch(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        DestinationChangedListeners
            .forEach {
                it.onDestinationChanged(controller, destination, arguments)
            }
    }
}
