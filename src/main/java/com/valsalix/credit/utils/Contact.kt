/*
 * Mutable holder for a contact's name and phone, both optional.
 */
package com.valsalix.credit.utils

data class Contact(
    var name: String? = null,
    var phone: String? = null,
)
