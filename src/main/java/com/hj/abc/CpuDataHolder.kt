/*
 * State read by the list rows and the header. updateItems resets it from a scan, and rows change
 * single keys through setSelected.
 */
package com.hj.abc

/** The apps the last CPU scan found running, and the ones the user keeps selected to cool. */
object CpuDataHolder {
    var entries: List<ScanItem> = emptyList()
        private set
    val selectedKeys = LinkedHashSet<String>()
    var onPositiveChanged: ((Int) -> Unit)? = null

    /** A new scan: all of its apps are selected. */
    fun updateItems(items: List<ScanItem>) {
        entries = ArrayList(items)
        selectedKeys.clear()
        items.forEach { selectedKeys.add(it.key) }
    }

    fun setSelected(key: String, selected: Boolean) {
        if (selected) selectedKeys.add(key) else selectedKeys.remove(key)
        // Fires on every call, even when nothing changed, while updateItems never fires it; for
        // example, three selected and one cleared reports 2.
        onPositiveChanged?.invoke(selectedKeys.size)
    }
}
