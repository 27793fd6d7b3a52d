/*
 * Requires the consent box before every way of signing in, then splits by way. The phone way
 * checks the number, requests an SMS code and opens SmsActivity for login while this page stays
 * open. WeChat and QQ hand off to their apps, whose answers come back through other classes or
 * onActivityResult. Whichever way succeeds, the next onResume finds the user signed in and closes
 * the page.
 */
package com.oh.app.account.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.account.login.settings.Constants
import app.account.login.ui.PrivacySpan
import app.account.login.ui.TermsSpan
import app.text.StringDecoder
import app.ui.BaseActivity
import app.util2.AppUtils
import app.net.callback.AuthClient
import app.wxapi.WxApiHolder
import com.oh.app.account.qq.LoginUiListener
import com.oh.app.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.lang.ref.WeakReference

/**
 * Sign-in: a phone number and an SMS code (SmsActivity), WeChat or QQ, once the user agrees to the privacy policy and
 * the terms of service.
 */
class LoginActivity : BaseActivity() {

    /**
     * Set in onCreate before any click handler can read it.
     */
    private lateinit var consentCheck: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Toolbar>(R.id.login_toolbar)!!.setNavigationOnClickListener { finish() }
        consentCheck = findViewById(R.id.login_consent_check)!!
        findViewById<TextView>(R.id.login_consent_text)!!.apply {
            text = consentText()
            // LinkMovementMethod is what makes the policy and terms spans respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        val phoneInput = findViewById<EditText>(R.id.login_phone)!!
        findViewById<TextView>(R.id.login_get_code)!!.setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            // Consent is checked first, so a bad number typed without consent only reports the
            // missing consent.
            when {
                !consentCheck.isChecked -> toast(getString(R.string.login_consent_needed))
                !isPhoneNumber(phone) -> toast(getString(R.string.login_phone_invalid))
                else -> UserSystemManager.sendSmsCode(phone) { success, msg ->
                    if (success) SmsActivity.startActivity(this, phone, SmsActivity.PURPOSE_LOGIN) else toast(msg)
                }
            }
        }
        findViewById<TextView>(R.id.login_wechat)!!.setOnClickListener { loginWithWechat() }
        findViewById<TextView>(R.id.login_qq)!!.setOnClickListener { loginWithQq() }
    }

    override fun onResume() {
        super.onResume()
        // Closes on return once any way of signing in has left the user logged in.
        if (UserSystemManager.isLoggedIn()) finish()
    }

    private fun loginWithWechat() {
        if (!consentCheck.isChecked) {
            toast(getString(R.string.login_consent_needed))
            return
        }
        val api = WxApiHolder.api
        // A missing API object and an uninstalled app give the same message.
        if (api == null || !api.isWXAppInstalled) {
            toast(getString(R.string.login_app_missing))
            return
        }
        // WXEntryActivity gets the answer and signs in by its state
        api.sendReq(SendAuth.Req().apply {
            scope = StringDecoder.decodeString("")
            state = StringDecoder.decodeString("")
        })
    }

    /**
     * The toast shows when Constants.sdk is null, or if login itself returns null.
     */
    private fun loginWithQq() {
        if (!consentCheck.isChecked) {
            toast(getString(R.string.login_consent_needed))
            return
        }
        // LoginUiListener signs in with QQ's token once the QQ app (or its login page) answers
        Constants.sdk?.login(this, StringDecoder.decodeString(""), LoginUiListener(WeakReference(this)))
            ?: toast(getString(R.string.login_app_missing))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches AuthClient with a new listener that holds this page weakly.
        AuthClient.handleActivityResult(requestCode, resultCode, data, LoginUiListener(WeakReference(this)))
    }

    private fun consentText(): CharSequence {
        val privacy = getString(R.string.privacy_policy)
        val terms = getString(R.string.terms_of_service)
        val text = getString(R.string.login_consent, privacy, terms)
        return SpannableStringBuilder(text).apply {
            // Each span covers the first place its name appears: a name of length 4 at index 10
            // spans 10 until 14. Both names must appear in the formatted consent text, since
            // indexOf returns -1 otherwise.
            text.indexOf(privacy).let { setSpan(PrivacySpan(this@LoginActivity), it, it + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            text.indexOf(terms).let { setSpan(TermsSpan(this@LoginActivity), it, it + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    companion object {
        // "12345678901" passes; "1234567890" (ten digits) and "22345678901" fail. isDigit also
        // accepts digits outside ASCII.
        fun isPhoneNumber(phone: String) = phone.length == 11 && phone.all { it.isDigit() } && phone[0] == '1'

        fun startActivity(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            AppUtils.addActivityFlags(intent, context)
            context.startActivity(intent)
        }
    }
}
