/*
 * Links a custom BottomNavigationView to a NavController in both directions. Selecting a tab
 * navigates to that tab's id with single-top launch and slide animations, first popping back to
 * the graph's start destination. Each destination change then selects the tab with the matching
 * id. The navigation listener holds the view only weakly, so the controller does not keep a
 * discarded view alive.
 */
package com.valsalix.credit.bottomnavigation

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.valsalix.credit.R
import com.valsalix.credit.bottomnavigation.listener.OnTabSelectedListener
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

internal object BottomNavigationHelper {

    fun findStartDestination(graph: NavGraph): NavDestination {
        var startDestination: NavDestination = graph
        // Descends through nested graphs to the screen that starts them; a missing start node
        // ends the walk at the graph.
        while (startDestination is NavGraph) {
            startDestination = startDestination.findNode(startDestination.startDestinationId) ?: break
        }
        return startDestination
    }
    /**
     * True when destId is the destination's own id or the id of any graph that encloses it.
     */
    @JvmStatic
    internal fun NavDestination.matchDestination(@IdRes destId: Int) =
        hierarchy.any { it.id == destId }

    fun setup(bottomNavigationView: BottomNavigationView, navController: NavController) {
        val weakReference = WeakReference(bottomNavigationView)

        bottomNavigationView.setOnTabSelectedListener(object : OnTabSelectedListener{
            override fun onTabSelected(position: Int, id: Int) {
                // -1 is the default id of BottomNavigationItem, so a tab left without a real id
                // fails here as soon as it is tapped.
                when(id){
                    -1 -> throw RuntimeException("please set a valid id, unable the navigation!")
                    else -> {
                        val builder = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setEnterAnim(R.anim.slide_in_right)
                                .setExitAnim(R.anim.slide_out_left)
                                .setPopEnterAnim(R.anim.slide_in_left)
                                .setPopExitAnim(R.anim.slide_out_right)

                        // Clears the back stack down to the start screen but keeps that screen,
                        // since inclusive is false. Switching tabs therefore never piles screens
                        // up, and back returns to the start screen.
                        builder.setPopUpTo(
                                findStartDestination(navController.graph).id,
                                inclusive = false
                        )
                        val options = builder.build()
                        // navigate throws IllegalArgumentException for an id the controller cannot
                        // resolve; the catch turns such a tap into a no-op.
                        try {
                            navController.navigate(id, null, options)
                        } catch (e: IllegalArgumentException) {}
                    }
                }
            }
        })

        navController.addOnDestinationChangedListener { _, destination, _ ->
            weakReference.get()?.apply {
                // Keeps the tab bar in step with navigation from any source, such as back presses
                // or deep links, not only with tab taps.
                this.selectTabWithId(destination.id)
            }
        }
    }
}
