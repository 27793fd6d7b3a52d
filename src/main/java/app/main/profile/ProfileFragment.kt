/*
 * A Fragment that hosts the profile list. It keeps the Activity it is attached to and builds a new
 * ProfileController over freshly inflated views each time its view is created. On every resume it
 * asks the controller to refresh its items.
 */
package app.main.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding2.RecyclerLayoutBinding
import com.oh.app.R

/**
 * Profile page
 */
class ProfileFragment : Fragment() {

    private lateinit var activity: Activity

    private var controller: ProfileController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity; onCreateView relies on
        // this field being set.
        this.activity = context as Activity
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RecyclerLayoutBinding.bind(
            inflater.inflate(R.layout.main_fragment_profile, null, false)
        )
        controller = ProfileController(activity, binding)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The controller is null until onCreateView has run, so the safe call skips the refresh
        // before that.
        controller?.updateItems()
    }
}
