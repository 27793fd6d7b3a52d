/*
 * Opens the privacy policy page. It also defines showWebPage, which the terms screen uses too.
 * showWebPage inflates the shared web layout, wraps its views in a WebToolbarBinding, sets the
 * layout as content, titles it and loads the address.
 */
package com.oh.app.calvilor.aboutwe

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.text.StringDecoder
import app.ui.BaseActivity
import app.ui.binding2.WebToolbarBinding
import com.oh.app.R
import com.oh.app.view.OhWebView
import com.oh.app.view.RobotoMediumTextView

/**
 * The privacy policy: its web page under a toolbar.
 */
class PrivacyPolicyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showWebPage(R.string.privacy_policy, StringDecoder.decodeString(""))
    }
}

// Shows a web page with the given title under a toolbar that closes the screen.
fun BaseActivity.showWebPage(titleRes: Int, url: String) {
    // Inflated with no parent, then set below as the whole content view.
    val root = layoutInflater.inflate(R.layout.activity_web_page, null, false) as ConstraintLayout
    val binding = WebToolbarBinding(
        root, root.findViewById<RobotoMediumTextView>(R.id.web_page_title)!!,
        root.findViewById<OhWebView>(R.id.web_page_view)!!, root.findViewById<Toolbar>(R.id.web_page_toolbar)!!
    )
    setContentView(binding.root)
    binding.toolbar.setNavigationOnClickListener { finish() }
    binding.titleText.setText(titleRes)
    // The page loads only after the view is on screen and titled.
    binding.webView.loadUrl(url)
}
