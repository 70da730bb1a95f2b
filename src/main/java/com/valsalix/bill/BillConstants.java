/*
 * A class with only a private constructor and no members, so it cannot be instantiated.
 */
package com.valsalix.bill;

public final class BillConstants {
    private BillConstants() {
    }

}
