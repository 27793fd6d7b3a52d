/*
 * Fills the About screen with the installed package's version name and links two rows to the
 * policy pages. The toolbar's back arrow closes the screen.
 */
package com.oh.app.calvilor.aboutwe

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.BaseActivity
import com.oh.app.R

/**
 * About: the app's name and version, with the privacy policy and the terms of service.
 */
class AboutWeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<Toolbar>(R.id.about_toolbar)!!.setNavigationOnClickListener { finish() }
        // Flags 0 ask for no extra package data; a missing version name shows as empty text inside
        // the about_version string.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.about_version)!!.text = getString(R.string.about_version, version)
        findViewById<TextView>(R.id.about_privacy)!!.setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }
        findViewById<TextView>(R.id.about_terms)!!.setOnClickListener {
            startActivity(Intent(this, TermsOfServiceActivity::class.java))
        }
    }
}
