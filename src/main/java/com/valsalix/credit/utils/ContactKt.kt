/*
 * Reads one contact from the contacts provider and maps contacts to ContactMeta records.
 * getContact reads the id, name and has-phone flag from the first row at the given URI. When the
 * flag is positive, fetchContactPhoneNumber queries the phone table by that id and keeps its first
 * number. A null cursor or no matching row yields null.
 */
package com.valsalix.credit.utils

import android.net.Uri
import android.provider.ContactsContract
import com.dylanc.longan.application
import com.valsalix.userinfo.ContactMeta

/**
 * Returns the first phone number stored for the contact id, or null if the query gives no cursor
 * or no rows.
 */
private fun fetchContactPhoneNumber(contactId: String) =
    application.contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
        "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?", arrayOf(contactId), null
    )?.use {
        val numberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
        if (it.moveToNext()) {
            return@use it.getString(numberIndex)
        }
        return@use null
    }

fun Uri.getContact(): Contact? =
    application.contentResolver.query(
        this@getContact,
        arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
        ),
        null,
        null,
        null
    )?.use { cursor ->
        if (cursor.moveToFirst()) {
            val contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
            val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val hasPhoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)
            val hasPhone = cursor.getInt(hasPhoneIndex)
            val id = cursor.getString(contactIdIndex)
            val contact = Contact(cursor.getString(nameIndex))
            // A flag of 0 leaves phone null and skips the second query.
            if (hasPhone > 0) {
                contact.phone = fetchContactPhoneNumber(id)
            }
            return@use contact
        }
        return@use null
    }

/**
 * Copies each contact field by field, keeping order; an empty list gives an empty list.
 */
fun List<Contact>.toContactMetas(): List<ContactMeta> =
    this@toContactMetas.map { ContactMeta(name = it.name, phone = it.phone) }
