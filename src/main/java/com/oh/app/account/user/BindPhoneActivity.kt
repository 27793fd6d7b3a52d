/*
 * Shows the bound number once the server returns it, then checks the typed number and requests an
 * SMS code for it. On success it opens SmsActivity and closes; on failure the page stays for
 * another try. Bind or modify is decided from the cached user info at the moment of the tap, not
 * from the queried number.
 */
package com.oh.app.account.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.ui.BaseActivity
import app.util2.AppUtils
import com.oh.app.R

/**
 * Binds a phone number to the account, or changes the bound one: the number entered gets an SMS code (SmsActivity).
 */
class BindPhoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        findViewById<Toolbar>(R.id.bind_phone_toolbar)!!.setNavigationOnClickListener { finish() }
        val current = findViewById<TextView>(R.id.bind_phone_current)!!
        UserSystemManager.queryPhone { success, phone ->
            if (success && !TextUtils.isEmpty(phone)) current.text = getString(R.string.bind_phone_current, phone)
        }
        val phoneInput = findViewById<EditText>(R.id.bind_phone_number)!!
        findViewById<TextView>(R.id.bind_phone_get_code)!!.setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            // Needs eleven digits starting with 1: "12345678901" passes, while the ten-digit
            // "1234567890" does not.
            if (!LoginActivity.isPhoneNumber(phone)) {
                Toast.makeText(this, R.string.login_phone_invalid, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val purpose = if (TextUtils.isEmpty(UserSystemManager.getUserInfo()?.phone)) SmsActivity.PURPOSE_BIND else SmsActivity.PURPOSE_MODIFY
            UserSystemManager.sendSmsCode(phone) { success, msg ->
                if (success) {
                    SmsActivity.startActivity(this, phone, purpose)
                    finish()
                } else {
                    // An empty server message falls back to the generic failure text.
                    Toast.makeText(this, msg.ifEmpty { getString(R.string.login_failed) }, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            AppUtils.addActivityFlags(intent, context)
            context.startActivity(intent)
        }
    }
}
