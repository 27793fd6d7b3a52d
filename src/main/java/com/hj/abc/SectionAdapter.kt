/*
 * Puts FlexibleAdapter settings behind properties. notifyChanges forwards its value to
 * setNotifyChangeOfUnfilteredItems, and headersShown reads and sets the library's header flag.
 * expand looks the item up by position and throws NullPointerException when none is there; of its
 * flags it forwards only init.
 */
package com.hj.abc

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/** The adapter of sectioned result lists, with the switches its caller sets while it expands the sections. */
class SectionAdapter(items: List<IFlexible<*>>) : FlexibleAdapter<IFlexible<*>>(items) {

    var notifyChanges = false
        set(value) {
            field = value
            setNotifyChangeOfUnfilteredItems(value)
        }

    var headersShown: Boolean
        get() = areHeadersShown()
        set(value) {
            setHeadersShown(value)
        }

    fun totalItemCount() = itemCount

    /** Expands the section at [position] (at start-up, [init], even though it is marked expanded): the count of rows added. */
    fun expand(position: Int, expandAll: Boolean, init: Boolean, notifyParent: Boolean): Int = expand(getItem(position)!!, init)
}
