/*
 * Inflates the layout by hand and builds SettingsBinding from twelve views looked up by id, then
 * uses only the toolbar and the first switch row and hides three other rows. The switch shows the
 * stored boolean under SettingWatcher's key in a multi-process MMKV store, off by default. Turning
 * it on goes through SettingWatcher.enableSetting, while turning it off writes false straight into
 * the store.
 */
package com.oh.app.calvilor.setting

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.prefs.MmkvStore
import app.ui.BaseActivity
import app.ui.SettingWatcher
import app.ui.binding2.SettingsBinding

import com.oh.app.R

/**
 * Settings: the consent to the privacy policy and the terms of service (the SettingWatcher setting that EnterActivity
 * asks for). Turning it off withdraws the consent, and the next start asks again.
 */
class SettingActivity : BaseActivity() {

    lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root's own layout attributes are dropped;
        // setContentView still makes it fill the window.
        val root = layoutInflater.inflate(R.layout.activity_setting, null, false) as ConstraintLayout
        // The argument order must match SettingsBinding's constructor; each lookup goes through
        // view and throws at once if an id is missing.
        binding = SettingsBinding(root, root.view(R.id.setting_button), root.view(R.id.setting_title),
            root.view(R.id.setting_first_layout), root.view(R.id.setting_second_layout),
            root.view(R.id.setting_third_layout), root.view(R.id.setting_first_switch),
            root.view(R.id.setting_second_switch), root.view(R.id.setting_description),
            root.view(R.id.setting_action_layout), root.view(R.id.setting_toolbar),
            root.view(R.id.setting_header))
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }

        val store = MmkvStore.openMultiProcess(SettingWatcher.settingUri)
        // Set before the listener is attached, so loading the stored value writes nothing back.
        binding.firstSwitch.isChecked = store.getBoolean(SettingWatcher.settingKey, false)
        binding.firstSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked) SettingWatcher.enableSetting() else store.putBoolean(SettingWatcher.settingKey, false)
        }
        // A tap anywhere on the row toggles the switch, which runs the listener just as a direct
        // tap on the switch does.
        binding.firstLayout.setOnClickListener { binding.firstSwitch.toggle() }
        binding.secondLayout.visibility = View.GONE
        binding.thirdLayout.visibility = View.GONE
        binding.actionLayout.visibility = View.GONE
    }

    private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
}
