/*
 * Drives the SMS code step for one phone number passed in by startActivity. onCreate reads the
 * number, starts the resend countdown and wires up the resend and confirm views. confirm sends the
 * typed code to UserSystemManager as a sign-in, a bind or a phone change, chosen by the purpose
 * extra. It closes the screen when the server accepts the code. Countdown runs go through the
 * main-thread handler, so startCountdown and onDestroy clear its queued runs.
 */
package com.oh.app.account.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.account.login.ui.ResendCountdown
import app.ui.BaseActivity
import com.oh.app.R

/**
 * The SMS code step: the code sent to the phone signs in, binds the phone or changes it; the code can be sent again
 * once the countdown (ResendCountdown) is over.
 */
class SmsActivity : BaseActivity() {

    /**
     * Holds the views found in onCreate; titleText is the resend view, not a heading.
     */
    class Binding(val titleText: TextView, val codeInput: EditText, val confirmButton: TextView)

    lateinit var binding: Binding
    /**
     * Seconds left before a resend is allowed; startCountdown resets it to COUNTDOWN_SECONDS.
     */
    var countdown = 0
    val handler = Handler(Looper.getMainLooper())
    private val resendCountdown = ResendCountdown(this)
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms)
        findViewById<Toolbar>(R.id.sms_toolbar)!!.setNavigationOnClickListener { finish() }
        binding = Binding(findViewById(R.id.sms_resend)!!, findViewById(R.id.sms_code)!!, findViewById(R.id.sms_confirm)!!)
        // A missing extra leaves phone empty, and it is still sent as is.
        phone = intent.getStringExtra(EXTRA_PHONE) ?: ""
        findViewById<TextView>(R.id.sms_sent_to)!!.text = getString(R.string.sms_sent_to, phone)
        startCountdown()
        binding.titleText.setOnClickListener {
            // A resend restarts the countdown only when the server accepts it; a failure shows the
            // server's message instead.
            UserSystemManager.sendSmsCode(phone) { success, msg -> if (success) startCountdown() else toast(msg) }
        }
        binding.confirmButton.setOnClickListener { confirm() }
    }

    private fun confirm() {
        val code = binding.codeInput.text.toString().trim()
        // An empty or blank code sends nothing.
        if (code.isEmpty()) return
        val onFinished = { success: Boolean, msg: String -> if (success) finish() else toast(msg) }
        // A missing purpose extra, or any value other than PURPOSE_BIND and PURPOSE_MODIFY, signs
        // in.
        when (intent.getIntExtra(EXTRA_PURPOSE, PURPOSE_LOGIN)) {
            PURPOSE_BIND -> UserSystemManager.bind(UserSystemManager.ActionType.ACTION_TYPE_PHONE, phone = phone, smsCode = code, callBack = onFinished)
            PURPOSE_MODIFY -> UserSystemManager.modifyPhone(phone, code, onFinished)
            else -> UserSystemManager.login(UserSystemManager.ActionType.ACTION_TYPE_PHONE, phone = phone, smsCode = code, callBack = onFinished)
        }
    }

    fun startCountdown() {
        countdown = COUNTDOWN_SECONDS
        // Dropping any queued run first keeps a restart from leaving an earlier run pending beside
        // the new one.
        handler.removeCallbacks(resendCountdown)
        resendCountdown.run()
    }

    override fun onDestroy() {
        // Clears queued countdown runs so that none reaches this activity after it is gone.
        handler.removeCallbacks(resendCountdown)
        super.onDestroy()
    }

    /**
     * An empty server message falls back to the login_failed text.
     */
    private fun toast(msg: String) =
        Toast.makeText(this, msg.ifEmpty { getString(R.string.login_failed) }, Toast.LENGTH_SHORT).show()

    companion object {
        const val EXTRA_PHONE = "phone"
        const val EXTRA_PURPOSE = "purpose"
        const val PURPOSE_LOGIN = 0
        const val PURPOSE_BIND = 1
        const val PURPOSE_MODIFY = 2
        const val COUNTDOWN_SECONDS = 60

        fun startActivity(context: Context, phone: String, purpose: Int) {
            context.startActivity(Intent(context, SmsActivity::class.java).putExtra(EXTRA_PHONE, phone).putExtra(EXTRA_PURPOSE, purpose))
        }
    }
}
