/*
 * Registers four listeners with DestinationChangedDispatch, then forwards each destination change
 * of this NavController to its dispatch, passing the controller, destination and arguments on
 * unchanged.
 */
package com.valsalix.credit.ui.main

import androidx.navigation.NavController

fun NavController.addOnDestination() {

    DestinationChangedDispatch.addDestinationChangedListener(BottomTabVisible)
    DestinationChangedDispatch.addDestinationChangedListener(WhatsAppVisible)
    DestinationChangedDispatch.addDestinationChangedListener(DarkPage())
    DestinationChangedDispatch.addDestinationChangedListener(EddaPopHelper)
    addOnDestinationChangedListener { controller, destination, argument ->
        DestinationChangedDispatch.dispatch(controller, destination, argument)
    }
}
