/*
 * Supplies one row of a profile tools list for FlexibleAdapter, where the item's type string
 * decides both how the row is bound and what a tap does. At bind time the type picks the icon, the
 * label and an analytics event. A tap either opens the update-check dialog over the host
 * activity's content view or builds an intent for one of four screens, adds flags through AppUtils
 * and starts it.
 */
package app.profile.items

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.oh.app.R
import com.oh.app.calvilor.aboutwe.AboutWeActivity
import com.oh.app.calvilor.feedback.FeedbackActivity
import com.oh.app.calvilor.setting.SettingActivity
import com.oh.app.calvilor.updatealert.UpdateAlertManager
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.IconLabelBinding
import app.util2.AppUtils
import app.analytics.AnalyticsReporter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * itemType is compared against decoded keys; a type matching no branch leaves the recycled views
 * with whatever they showed before, and its taps do nothing.
 */
class ProfileToolItem(val context: Context, val itemType: String) : AbstractFlexibleItem<ProfileToolItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.profile_item_tools_sub
    }

    /**
     * The analytics event is sent on every bind, so a row scrolled back into view reports again.
     */
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ViewHolder, position: Int, payloads: MutableList<Any?>?) {
        when (itemType) {
            StringDecoder.decode("") -> {
                holder.binding.iconImage.setImageResource(R.drawable.ic_my_update)
                holder.binding.labelText.text = StringDecoder.decode("")
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
            StringDecoder.decode("") -> {
                holder.binding.iconImage.setImageResource(R.drawable.ic_my_feedback)
                holder.binding.labelText.text = StringDecoder.decode("")
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
            StringDecoder.decode("") -> {
                holder.binding.iconImage.setImageResource(R.drawable.ic_my_about)
                holder.binding.labelText.text = StringDecoder.decode("")
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
            StringDecoder.decode("") -> {
                holder.binding.iconImage.setImageResource(R.drawable.ic_my_share)
                holder.binding.labelText.text = StringDecoder.decode("")
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
            StringDecoder.decode("") -> {
                holder.binding.iconImage.setImageResource(R.drawable.ic_my_settings)
                holder.binding.labelText.text = StringDecoder.decode("")
                AnalyticsReporter.reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }
        // The listener is replaced on each bind, so it always uses the itemType of the item
        // currently bound to this holder.
        holder.binding.rootLayout.setOnClickListener {
            if (itemType == StringDecoder.decode("")){
                // The update check is shown over the hosting activity's content view
                var activity = context as? BaseActivity?:return@setOnClickListener
                activity.findViewById<ViewGroup>(android.R.id.content)?.apply {
                    UpdateAlertManager.checkToShowDialog(activity,this)
                }?:return@setOnClickListener
                return@setOnClickListener
            }
            var intent = when(itemType){
                StringDecoder.decode("") -> {
                    Intent(context, FeedbackActivity::class.java)
                }
                StringDecoder.decode("") -> {
                    Intent(context, AboutWeActivity::class.java)
                }
                StringDecoder.decode("") -> {
                    // Resolved by class name rather than by class reference; if no such activity
                    // is declared, startActivity throws ActivityNotFoundException.
                    Intent().setClassName(context, "com.oh.app.calvilor.share.ShareActivity")
                }
                StringDecoder.decode("") -> {
                    Intent(context, SettingActivity::class.java)
                }
                else -> {
                    // Unknown types exit without starting anything.
                    return@setOnClickListener
                }
            }
            AppUtils.addActivityFlags(intent,context)
            context.startActivity(intent)
        }
    }

    /**
     * Binding requires the view inflated from getLayoutRes to contain the icon, label and root
     * views.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): ViewHolder? {
        return ViewHolder(IconLabelBinding.bind(view), adapter)
    }

    /**
     * Equality is by identity, so two items with the same type are still distinct entries to the
     * adapter.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * A constant hash stays consistent with identity equality, although every instance shares one
     * bucket.
     */
    override fun hashCode(): Int {
        return ProfileToolItem::class.java.hashCode()
    }

    /**
     * Keeps the binding so each bind reuses the looked-up views.
     */
    class ViewHolder(val binding: IconLabelBinding, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(binding.rootLayout, adapter) {

    }
}
