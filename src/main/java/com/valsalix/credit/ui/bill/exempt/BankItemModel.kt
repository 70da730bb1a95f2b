/*
 * Pairs a name with its steps; stepString puts a newline after every step, the last one included,
 * so ["a","b"] gives "a\nb\n".
 */
package com.valsalix.credit.ui.bill.exempt

class BankItemModel(val name: String, val steps: List<String>) {
    val stepString: String
        get() {
            val sb = StringBuilder()
            for (step in steps) {
                sb.append(step).append("\n")
            }
            return sb.toString()
        }
}
