/*
 * hasNode requires an exact homeNodes match, so "5" fails and null gives false.
 */
@file:JvmName("HomeStatusKt")

package com.valsalix.credit.ui.home.widget

val homeNodes = setOf("1", "2", "3", "4", "05", "06")

val HomeStateWrapper?.hasNode: Boolean
    get() = homeNodes.contains(this?.state)
