/*
 * Stand-in for the banner pager library (obfuscated as h.r.a; not served): the pages' adapter. It holds the
 * pages' data and gives each page a plain full-size view.
 */
package h.r.a

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class b<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<T> = emptyList()

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val page = View(parent.context)
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(page) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
