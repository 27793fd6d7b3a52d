/*
 * Builds a grid of six tappable module tiles by pairing six slot holders from an inflated layout
 * with six module models by list position. All the work runs once, from the constructor: the slots
 * are collected, the models are created with their listeners, and the badge texts are set. It then
 * reaches a monitor service through a content provider call and stores the binder in
 * MonitorConnection.monitorService so that later instances can reuse it. A count queried from that
 * service decides whether the battery saver tile shows a badge, and then each slot is filled from
 * the model at the same index.
 */
package com.oh.app.modules.clean.board

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hj.abc.AppContextHolder
import com.hj.abc.BatterySaverListener
import com.hj.abc.AppManagerListener
import com.hj.abc.BoostListener
import com.hj.abc.CpuCoolerListener
import com.hj.abc.DeathRecipientHolder
import com.hj.abc.MonitorConnection
import com.hj.abc.MonitorService
import com.hj.abc.ModuleModel
import com.hj.abc.SecurityListener
import app.text.StringDecoder
import com.hj.abc.ValueChecker
import com.hj.abc.WifiSecurityListener
import com.oh.app.R
import com.oh.batterymonitor.MonitorProvider

class ModulesView: ConstraintLayout {

    /**
     * This is the only constructor, so the view can be created only with both a context and attrs,
     * as XML inflation does. All setup runs synchronously here, including the blocking provider
     * call, which can sleep twice for 10 ms.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeView()
    }

    /**
     * This holds the slots in display order, and slot i is filled from modules[i].
     */
    val holders = ArrayList<ModuleModel.ModuleHolder>()
    /**
     * The order of additions here decides which tile each feature occupies. The app manager model
     * is the only one without a named field.
     */
    val modules = ArrayList<ModuleModel>()

    /**
     * These fields are assigned through also{} inside initializeView, which the constructor calls,
     * so they are set by the time construction returns.
     */
    lateinit var boostModule: ModuleModel
    lateinit var wifiSecurityModule: ModuleModel
    lateinit var securityModule: ModuleModel
    lateinit var cpuCoolerModule: ModuleModel
    lateinit var batterySaverModule: ModuleModel
    var activity: Activity? = null

    private fun initializeView() {
        // Passing attachToRoot true inflates the layout's children into this ConstraintLayout and
        // returns this view, so findViewById searches those children.
        val view = LayoutInflater.from(context).inflate(R.layout.main_home_modules_view, this, true)

        // The holders are added in the order of slots 1 to 6, and that order becomes the display
        // order used in the pairing loop.
        holders.add(ModuleModel.ModuleHolder().apply {
            container = view.findViewById(R.id.module_1_container)
            title = view.findViewById(R.id.title_1_label)
            icon = view.findViewById(R.id.icon_1_image_view)
            badge = view.findViewById(R.id.red_badge_1_label)
        })
        holders.add(ModuleModel.ModuleHolder().apply {
            container = view.findViewById(R.id.module_2_container)
            title = view.findViewById(R.id.title_2_label)
            icon = view.findViewById(R.id.icon_2_image_view)
            badge = view.findViewById(R.id.red_badge_2_label)
        })
        holders.add(ModuleModel.ModuleHolder().apply {
            container = view.findViewById(R.id.module_3_container)
            title = view.findViewById(R.id.title_3_label)
            icon = view.findViewById(R.id.icon_3_image_view)
            badge = view.findViewById(R.id.red_badge_3_label)
        })
        holders.add(ModuleModel.ModuleHolder().apply {
            container = view.findViewById(R.id.module_4_container)
            title = view.findViewById(R.id.title_4_label)
            icon = view.findViewById(R.id.icon_4_image_view)
            badge = view.findViewById(R.id.red_badge_4_label)
        })
        holders.add(ModuleModel.ModuleHolder().apply {
            container = view.findViewById(R.id.module_5_container)
            title = view.findViewById(R.id.title_5_label)
            icon = view.findViewById(R.id.icon_5_image_view)
            badge = view.findViewById(R.id.red_badge_5_label)
        })
        holders.add(ModuleModel.ModuleHolder().apply {
            container = view.findViewById(R.id.module_6_container)
            title = view.findViewById(R.id.title_6_label)
            icon = view.findViewById(R.id.icon_6_image_view)
            badge = view.findViewById(R.id.red_badge_6_label)
        })

        // Each listener receives this view, and also{} stores the new model in its named field
        // while adding it to the list.
        modules.add(ModuleModel(context.getString(R.string.main_module_boost), R.drawable.svg_main_module_boost, BoostListener(this)).also { boostModule = it })
        modules.add(ModuleModel(context.getString(R.string.main_module_wifi_security), R.drawable.svg_main_module_wifi_security, WifiSecurityListener(this)).also { wifiSecurityModule = it })
        modules.add(ModuleModel(context.getString(R.string.main_module_security), R.drawable.svg_main_module_security, SecurityListener(this)).also { securityModule = it })
        modules.add(ModuleModel(context.getString(R.string.main_module_app_manager), R.drawable.svg_main_module_app_manager, AppManagerListener(this)))
        modules.add(ModuleModel(context.getString(R.string.main_module_cpu_cooler), R.drawable.svg_main_module_cpu_cooler, CpuCoolerListener(this)).also { cpuCoolerModule = it })
        modules.add(ModuleModel(context.getString(R.string.battery_saver_title), R.drawable.svg_main_module_battery, BatterySaverListener(this)).also { batterySaverModule = it })

        // Only four badges are cleared here. The battery saver badge is decided below from the
        // service count, and the app manager badge keeps whatever ModuleModel gives it.
        boostModule.badgeText = null
        wifiSecurityModule.badgeText = null
        securityModule.badgeText = null
        cpuCoolerModule.badgeText = null

        // Connect to the battery monitor through its content provider, retrying a few times
        if (MonitorConnection.monitorService == null) {
            // Any Throwable during the connection is swallowed, which leaves monitorService null
            // so that the count below falls back to 0.
            try {
                val uri: Uri = MonitorProvider.getContentUri()
                val method = StringDecoder.decode("")
                var bundle: Bundle? = null
                // The provider is called up to three times. The sleep runs only after attempts 0
                // and 1, so the worst case adds about 20 ms on the calling thread.
                for (attempt in 0 until 3) {
                    bundle = AppContextHolder.context.contentResolver.call(uri, method, null, null)
                    if (bundle != null) {
                        break
                    }
                    if (attempt < 2) {
                        try {
                            Thread.sleep(10L)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
                if (bundle != null) {
                    // If the bundle holds no binder, nothing is stored and the service stays
                    // unset.
                    val binder: IBinder? = bundle.getBinder(StringDecoder.decode(""))
                    if (binder != null) {
                        try {
                            // This registers DeathRecipientHolder.INSTANCE to be told if the
                            // binder's process dies. A RemoteException here is only printed, and
                            // the service is still stored on the next line.
                            binder.linkToDeath(DeathRecipientHolder.INSTANCE, 1)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                        // The service is stored in a shared holder, so the null check above skips
                        // the provider call for later instances.
                        MonitorConnection.monitorService = MonitorService.Stub.asInterface(binder)
                    }
                }
            } catch (e: Throwable) {
                // a failed connection leaves the service unset
            }
        }
        val service = MonitorConnection.monitorService
        // The count is 0 both when there is no service and when the remote query throws.
        val batteryInfoCount = if (service != null) {
            try {
                service.querySavedBatteryInfoCount()
            } catch (e: RemoteException) {
                e.printStackTrace()
                0
            }
        } else {
            0
        }

        // The badge is shown only when the count is below the value returned by
        // ValueChecker.check. For example, with no service the count is 0, so the badge appears
        // whenever that value is above 0.
        batterySaverModule.badgeText = if (batteryInfoCount <
            ValueChecker.check(0, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))) {
            context.getString(R.string.main_module_battery_saver_badge_text)
        } else {
            null
        }

        // Slots and models are paired by index. With six of each, every slot gets a model, and any
        // extra holder would take the blanking branch.
        var i = 0
        for (holder in holders) {
            if (i < modules.size) {
                val m = modules[i]
                holder.icon.setImageResource(m.iconRes)
                holder.title.text = m.title
                holder.badge.text = m.badgeText
                // isEmpty treats null and "" alike, so the null badge texts set above hide the
                // badge.
                if (TextUtils.isEmpty(m.badgeText)) {
                    holder.badge.visibility = View.GONE
                } else {
                    holder.badge.visibility = View.VISIBLE
                }
                // The lambda captures m, so each tile's click is dispatched with its own model.
                holder.container.setOnClickListener { v -> ModuleModel.handleClick(m, v) }
            } else {
                // The slot is cleared so that no icon, title, badge or click listener remains from
                // an earlier fill.
                holder.icon.setImageDrawable(null)
                holder.title.text = ""
                holder.badge.text = ""
                holder.badge.visibility = View.GONE
                holder.container.setOnClickListener(null)
            }
            i++
        }
    }
}
