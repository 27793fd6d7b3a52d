/*
 * Supplies the search-field row of the city picker and passes each query to the onQueryChanged
 * callback given at construction. createViewHolder wraps the et_search field in a
 * SearchInputBinding. bindViewHolder installs spaceFilter and a SearchTextWatcher. The watcher
 * strips matched text from input containing a space and then calls onQueryChanged with the text.
 */
package app.city.choose.item

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder
import app.ui.binding2.SearchInputBinding
import com.oh.app.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ChooseSearchItem(val onQueryChanged: (String) -> Unit) : AbstractFlexibleItem<ChooseSearchItem.SearchViewHolder>() {
    /**
     * Returning an empty replacement drops the insert only when source equals a one-space string.
     * Returning null keeps the change as entered, so longer inserts that contain spaces get
     * through to the watcher.
     */
    val spaceFilter = InputFilter { source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
        if (source == " ") {
            return@InputFilter ""
        } else {
            return@InputFilter null
        }
    }
    /**
     * Holds the most recently bound holder; it stays null until the first bind.
     */
    var holder: SearchViewHolder? = null

    override fun equals(other: Any?) =
        other === this

    override fun hashCode() =
        ChooseSearchItem::class.java.hashCode()

    override fun getLayoutRes() =
        R.layout.city_item_choose_search

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): SearchViewHolder {
        // A layout without et_search throws NullPointerException with that id's resource name in
        // the message.
        val inputField = view.findViewById<AppCompatEditText>(R.id.et_search)
            ?: throw NullPointerException(StringDecoder.decode("") + view.resources.getResourceName(R.id.et_search))
        // The root view is passed twice, once cast to LinearLayout and once as the binding's last
        // argument; the cast fails if the root is another type.
        return SearchViewHolder(
            SearchInputBinding(
                view as LinearLayout,
                inputField,
                view,
            ),
            adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                                holder: SearchViewHolder,
                                position: Int,
                                payloads: MutableList<Any>) {
        // Records this holder, then replaces the field's filters with only spaceFilter. It also
        // attaches a watcher that calls onQueryChanged after each change, and routes editor
        // actions to the shared EditorActionConsumer instance.
        this.holder = holder

        // Add space filter
        holder.binding.inputField.filters = arrayOf(spaceFilter)

        // Listen for text changes
        holder.binding.inputField.addTextChangedListener(SearchTextWatcher(holder, this))
        holder.binding.inputField.setOnEditorActionListener(EditorActionConsumer.instance)
    }

    class SearchViewHolder(val binding: SearchInputBinding,
                           adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter)
}
