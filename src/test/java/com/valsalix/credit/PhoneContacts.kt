/*
 * Serves contacts from an in-memory SQLite database. onCreate builds two tables and two views,
 * insert writes raw contacts and their data rows, and query reads the views back. Because contacts
 * and phones are views, each read reflects every row inserted so far.
 */
package com.valsalix.credit

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName

/**
 * The phone's contacts (the ContactsContract provider), which the harness installs as a phone has it:
 * raw contacts and their data rows (a name, phones) are inserted; contacts (one for each raw contact, of
 * the same id) and their phone rows are read back under the contract's column names.
 */
class PhoneContacts : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) gives an in-memory database, so the contacts last only as long as this
        // provider.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)")
        // One contact per raw contact, with the same id. display_name is the data1 of its name
        // row, and has_phone_number is 1 when it has any phone row and 0 otherwise.
        db.execSQL(
            "CREATE VIEW contacts AS SELECT r._id AS _id, " +
                "(SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '${StructuredName.CONTENT_ITEM_TYPE}') AS display_name, " +
                "EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '${Phone.CONTENT_ITEM_TYPE}') AS has_phone_number " +
                "FROM raw_contacts r"
        )
        // Phone rows, each with its raw contact's id as contact_id and the contact's name beside
        // the number.
        db.execSQL(
            "CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS contact_id, c.display_name AS display_name, " +
                "d.data1 AS data1 FROM data d JOIN contacts c ON c._id = d.raw_contact_id WHERE d.mimetype = '${Phone.CONTENT_ITEM_TYPE}'"
        )
        return true
    }

    /** contacts[/id], data/phones, raw_contacts, data: the table and, for an id, its row. */
    private fun table(uri: Uri): Pair<String, Long?> = when (uri.pathSegments.joinToString("/").replace(Regex("/\\d+$"), "")) {
        "contacts" -> "contacts"
        "data/phones" -> "phones"
        "raw_contacts" -> "raw_contacts"
        "data" -> "data"
        else -> throw IllegalArgumentException("unknown contacts uri $uri")
    } to uri.lastPathSegment?.toLongOrNull()

    /**
     * table() joins the path's segments and cuts off a trailing numeric one. "contacts/5" reads
     * the contacts view with id 5, while "data/phones" reads the phones view with no id, since its
     * last segment is not a number; any other path throws. An id puts an _id match ahead of the
     * caller's selection, which is parenthesised so that an OR in it cannot widen the match.
     * contacts/5 with "a = ? OR b = ?" becomes "_id = ? AND (a = ? OR b = ?)", with "5" as the
     * first argument.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        table(uri).let { (table, id) ->
            if (id == null) db.query(table, projection, selection, args, null, null, order)
            else db.query(table, projection, "_id = ?" + (selection?.let { " AND ($it)" } ?: ""), arrayOf("$id") + (args ?: emptyArray()), null, null, order)
        }

    /**
     * Using _id as the null-column hack lets an empty insert into raw_contacts still create a row.
     * The answer is the request uri with the new row id appended, which a data row then uses as
     * its raw_contact_id.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri).first, "_id", values ?: ContentValues()))

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
