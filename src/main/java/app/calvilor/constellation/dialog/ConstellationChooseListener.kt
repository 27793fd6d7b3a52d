/*
 * Turns a click on an adapter row into onSelected(dialog, constellation) by indexing items with
 * the row position. Items must therefore stay in the adapter's row order.
 */
package app.calvilor.constellation.dialog

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.oh.app.calvilor.constellation.Constellation
import eu.davidea.flexibleadapter.FlexibleAdapter
import java.util.ArrayList

class ConstellationChooseListener(
    private val items: ArrayList<ConstellationItem>,
    private val onSelected: (Dialog, Constellation) -> Unit,
    private val dialog: AlertDialog,
) : FlexibleAdapter.OnItemClickListener {

    override fun onItemClick(view: View?, position: Int): Boolean {
        // Positions outside items are ignored rather than throwing.
        if (position >= 0 && position < items.size) {
            onSelected(dialog, items[position].constellation)
        }
        // Returns true whether or not a constellation was delivered.
        return true
    }
}
