/*
 * Receives WeChat SDK results for login, account binding and message sharing. onCreate and
 * onNewIntent hand the intent to the shared WxApiHolder.api, which calls back onReq or onResp
 * here; when that api is null nothing is dispatched. onResp closes share results at once. For a
 * successful auth, it passes the returned code to UserSystemManager for login or bind, chosen by
 * the returned state, and then toasts and finishes from the callback.
 */
package com.oh.app.account.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import app.text.StringDecoder
import app.wxapi.WxApiHolder
import com.oh.app.account.user.BindPhoneActivity
import com.oh.app.account.user.UserSystemManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val TAG = StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        WxApiHolder.api?.handleIntent(intent, this@WXEntryActivity)
    }


    /**
     * Handles a relaunch of the running activity. setIntent makes getIntent return the newest
     * intent, which is then dispatched to the SDK as in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.intent = intent
        WxApiHolder.api?.handleIntent(intent, this@WXEntryActivity)
        var TAG = StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    override fun onPause() {
        super.onPause()
        val TAG = StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    override fun onReq(req: BaseReq) {
        val TAG = StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }

    /**
     * Branches first on response type, then on errCode. For login and bind, the toast and finish
     * wait until UserSystemManager invokes its callback.
     */
    override fun onResp(resp: BaseResp) {
        val TAG = StringDecoder.decodeString("")
        StringDecoder.decodeString("")
        val resptype = resp.type
        resptype
        StringDecoder.decodeString("")

        // Share responses close without a toast, whatever their errCode.
        if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish()
            return
        }
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast relies on the type check above, since an auth command's response is
                    // a SendAuth.Resp carrying the one-time code.
                    val authResp: SendAuth.Resp = resp as SendAuth.Resp
                    val code: String = authResp.code
                    val state = authResp.state

                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("")
                    StringDecoder.decodeString("")

                    // state is the value sent with the auth request and returned unchanged by
                    // WeChat. Comparing it with two decoded constants tells a login flow from a
                    // bind flow.
                    if (state == StringDecoder.decodeString("")) {
                        // login
                        UserSystemManager.login(UserSystemManager.ActionType.ACTION_TYPE_WECHAT, wxCode = code) { success, msg ->
                            StringDecoder.decodeString("")
                            StringDecoder.decodeString("") + success
                            if (success) {
                                Toast.makeText(this@WXEntryActivity, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
                                // A null user info and an empty phone both count as missing, so a
                                // logged-in user without a phone is sent to BindPhoneActivity.
                                // This activity still finishes right after starting it.
                                val phone = UserSystemManager.getUserInfo()?.phone ?: ""
                                if (TextUtils.isEmpty(phone)) {
                                    startActivity(Intent(this@WXEntryActivity, BindPhoneActivity::class.java))
                                }
                                finish()
                            } else {
                                Toast.makeText(this@WXEntryActivity, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                    } else if (state == StringDecoder.decodeString("")) {
                        // bind
                        UserSystemManager.bind(UserSystemManager.ActionType.ACTION_TYPE_WECHAT, wxCode = code) { success, msg ->
                            StringDecoder.decodeString("")
                            StringDecoder.decodeString("") + success
                            if (success) {
                                Toast.makeText(this@WXEntryActivity, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
                                finish()
                            } else {
                                // Unlike a failed login, a failed bind shows the msg from
                                // UserSystemManager rather than a fixed text.
                                Toast.makeText(this@WXEntryActivity, msg, Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                    }
                }
            }
            // Cancellation and any other error code each show a fixed toast and close without
            // contacting UserSystemManager.
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(this@WXEntryActivity, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
                finish()
            }
            else -> {
                Toast.makeText(this@WXEntryActivity, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val TAG = StringDecoder.decodeString("")
        StringDecoder.decodeString("")
    }
}
