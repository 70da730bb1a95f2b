package com.valsalix.credit

/**
 * The session token held by LoginUser.tokenWrapper, with the TAG of the code that set it (origin)
 * and the LoginWay name of the login that gave it (way). An empty token means logged out.
 */
data class TokenWrapper(
    val token: String,
    val origin: String,
    val way: String
)
