/*
 * Models one bank as a collapsible header row in the list: its items are the child rows, the
 * expand flag picks the arrow icon, and the group position numbers the title.
 */
package com.valsalix.credit.ui.bill.exempt

import com.drake.brv.item.ItemExpand
import com.drake.brv.item.ItemHover
import com.drake.brv.item.ItemPosition
import com.valsalix.credit.R

class BankGroupModel(
    val bankName: String?,
    val items: List<BankItemModel>
) : ItemExpand, ItemHover, ItemPosition {

    /**
     * Group position counts from zero, so group 0 with bankName "X" shows "1.X"; a null bankName
     * shows as "null".
     */
    val title: String
        get() = "${itemGroupPosition + 1}.$bankName"

    val expendIcon: Int
        get() = if (itemExpand) R.drawable.svg_arrow_up else R.drawable.svg_arrow_down2

    override var itemExpand: Boolean = false
    override var itemGroupPosition: Int = 0
    override var itemPosition: Int = 0
    override var itemHover: Boolean = true
    override val itemSublist: List<Any?>?
        get() = items
}
