/*
 * Holds one shared default value of zero for the credit package.
 */
package com.valsalix.credit;

public class CreditConstants {
    public static final int DEFAULT_VALUE = 0;
}
