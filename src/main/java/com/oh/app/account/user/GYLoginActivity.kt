/*
 * A one-click tap passes 8000 to eAccountLogin, pulls a token field out of the JSON in the
 * response message and signs in with it, closing the page on success. The link to the other ways
 * and both failure paths open LoginActivity and finish, so back never returns here.
 */
package com.oh.app.account.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.text.StringDecoder
import app.ui.BaseActivity
import app.util2.AppUtils
import com.g.bratanix.GYManager
import com.g.bratanix.GYResponse
import com.g.bratanix.GyCallBack
import com.oh.app.R
import org.json.JSONObject

/**
 * One-click sign-in with the carrier's token for the SIM's number (after a valid pre-login); other ways of signing in
 * are on LoginActivity, which a failed one-click sign-in opens.
 */
class GYLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gy_login)
        findViewById<Toolbar>(R.id.gy_login_toolbar)!!.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.gy_login_other)!!.setOnClickListener {
            LoginActivity.startActivity(this)
            finish()
        }
        findViewById<TextView>(R.id.gy_login_one_click)!!.setOnClickListener {
            GYManager.getInstance().eAccountLogin(8000, object : GyCallBack {
                override fun onSuccess(response: GYResponse?) {
                    // A null message, malformed JSON or a missing field all give an empty token,
                    // which is still sent to login.
                    val token = runCatching { JSONObject(response?.msg ?: "").optString(StringDecoder.decodeString("")) }.getOrDefault("")
                    UserSystemManager.login(UserSystemManager.ActionType.ACTION_TYPE_ONE_CLICK, gyToken = token) { success, _ ->
                        if (success) finish() else otherWays()
                    }
                }

                override fun onFailed(response: GYResponse?) = otherWays()
            })
        }
    }

    /**
     * Shared by the SDK's failure and a rejected server sign-in; the server's message is not
     * shown, only the generic text.
     */
    private fun otherWays() {
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show()
        LoginActivity.startActivity(this)
        finish()
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, GYLoginActivity::class.java)
            AppUtils.addActivityFlags(intent, context)
            context.startActivity(intent)
        }
    }
}
