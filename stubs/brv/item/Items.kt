// Stand-in for BRV (com.drake.brv), which no registry here serves, written from the app's callers.
// The interfaces a model implements to take part in grouping, hovering and position tracking.
package com.drake.brv.item

/** A group row whose [itemSublist] is shown below it while [itemExpand] is true. */
interface ItemExpand {
    /** The group's index in the list the adapter was given. */
    var itemGroupPosition: Int
    var itemExpand: Boolean
    val itemSublist: List<Any?>?
}

/** A row that may stay pinned at the top while the list scrolls under it. */
interface ItemHover {
    var itemHover: Boolean
}

/** A model that is told its model position each time it is bound. */
interface ItemPosition {
    var itemPosition: Int
}
