/*
 * Declares a preference store named "user" that declares no properties here.
 */
package com.valsalix.credit.data

import com.dylanc.datastore.DataStoreOwner

object UserDataStore : DataStoreOwner("user")
