/*
 * The tag value that Group stores under tag_group_id on every child it records.
 */
@file:JvmName("GroupKt")

package com.valsalix.credit.widget

const val GROUP_TAG = "groupTag"
