/*
 * Shows the terms of service through showWebPage, with the terms_of_service title over the page.
 */
package com.oh.app.calvilor.aboutwe

import android.os.Bundle
import app.text.StringDecoder
import app.ui.BaseActivity
import com.oh.app.R

/**
 * The terms of service: their web page under a toolbar.
 */
class TermsOfServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showWebPage(R.string.terms_of_service, StringDecoder.decodeString(""))
    }
}
