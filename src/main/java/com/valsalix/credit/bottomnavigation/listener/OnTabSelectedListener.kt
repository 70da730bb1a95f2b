package com.valsalix.credit.bottomnavigation.listener

/**
 * Called when a tab is selected, with its position and id.
 */
interface OnTabSelectedListener {
    /**
     * On tab selected callback.
     */
    fun onTabSelected(position: Int, id: Int)
}
