/*
 * Holds the shared tab state that the listener and the adapter read and update: parallel title and
 * fragment lists, the binding, the settled position, a selection listener and the dialog to drop
 * on a tab switch. The binding and dialogManager fields are lateinit and must be set before any
 * code touching them runs.
 */
package app.tabs

import android.app.Dialog
import android.graphics.Color
import androidx.fragment.app.Fragment
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.CardTabPagerBinding

class TabsController {

    lateinit var binding : CardTabPagerBinding
    lateinit var dialogManager : BaseActivity
    var currentPosition = 0
    /**
     * Indexed in step with tabFragments, so a title's index is its page position.
     */
    val tabTitles = ArrayList<String>()
    val tabFragments = ArrayList<Fragment>()
    var tabSelectedListener : TabSelectedListener? = null
    var activeDialog: Dialog? = null

    companion object {
        val INITIAL_TAB: String = StringDecoder.decodeString("")
        val TAB_KEY_1: String = StringDecoder.decodeString("")
        val TAB_KEY_2: String = StringDecoder.decodeString("")
        val TAB_KEY_3: String = StringDecoder.decodeString("")
        val TAB_KEY_4: String = StringDecoder.decodeString("")
        val TAB_KEY_5: String = StringDecoder.decodeString("")
        val TAB_KEY_6: String = StringDecoder.decodeString("")

        @JvmStatic
        fun clearBackground(tabsController: TabsController) {
            tabsController.binding.root.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun selectInitialTab() {
        // If INITIAL_TAB is absent, indexOf gives -1 and the pager is left as it is.
        val initialIndex = tabTitles.indexOf(INITIAL_TAB)
        if (initialIndex in 0..<tabTitles.size) {
            binding.viewPager.currentItem = initialIndex
        }
    }

    fun getTabTitle(position: Int) : String {
        // An out-of-range position gives an empty string instead of throwing.
        return if (position in 0..<tabTitles.size) tabTitles[position] else ""
    }

    interface TabSelectedListener {
        fun onTabSelected(tabTitle: String)
    }
}
