/*
 * Name labels a switch row; state "1" means on.
 */
package com.valsalix.credit.ui.notify.manager

class PromoteItem(val name: String, var state: String)
