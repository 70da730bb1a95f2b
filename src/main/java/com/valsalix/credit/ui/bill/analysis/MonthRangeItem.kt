/*
 * Pairs an Int value and name with mutable isLast (default 0) and checked (default false) flags.
 */
package com.valsalix.credit.ui.bill.analysis

data class MonthRangeItem(val value:Int,val name:String,var isLast:Int=0,var checked:Boolean=false)
