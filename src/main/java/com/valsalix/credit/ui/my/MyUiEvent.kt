/*
 * The two actions the my page can raise: log in and log out.
 */
package com.valsalix.credit.ui.my

sealed interface MyUiEvent {
  object Login: MyUiEvent
  object LoginOut: MyUiEvent
}
