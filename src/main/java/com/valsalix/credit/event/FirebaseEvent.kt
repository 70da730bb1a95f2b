/*
 * Holds Firebase event-name strings, here only the login-button click.
 */
package com.valsalix.credit.event

object FirebaseEvent {

    const val clickLoginButton = "ClickLoginButton"
}
