/*
 * One contact row: icon resource, main text and an optional second line.
 */
package com.valsalix.credit.ui.contactus

class ContactItem(val iconId: Int, val text1: String, val text2: String? = null)
