/*
 * Keeps the page in step with the cached user info: showUserInfo redraws every field from it after
 * the server fetch, on each resume and after any change the server accepts. Saves, unbinding,
 * avatar upload and failed deletion report through onFinished, which either redraws or shows the
 * message. WeChat binding goes through the WeChat app. QQ binding goes through the QQ SDK, whose
 * answer returns in onActivityResult. Both account buttons unbind instead when a sub-account is
 * already present.
 */
package com.oh.app.account.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.account.login.settings.Constants
import app.net.callback.AuthClient
import app.text.StringDecoder
import app.ui.BaseActivity
import app.util2.AppUtils
import app.wxapi.WxApiHolder
import com.bumptech.glide.Glide
import com.oh.app.account.qq.BindUiListener
import com.bumptech.glide.request.RequestOptions
import com.oh.app.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.lang.ref.WeakReference

/**
 * The account page: avatar, nickname and signature, the bound phone, WeChat and QQ accounts, signing out and deleting the
 * account. It asks the server for the user's info when it opens.
 */
class ProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        findViewById<Toolbar>(R.id.profile_toolbar)!!.setNavigationOnClickListener { finish() }
        findViewById<ImageView>(R.id.profile_avatar)!!.setOnClickListener {
            // The chosen image comes back in onActivityResult under REQUEST_AVATAR.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
        }
        findViewById<TextView>(R.id.profile_save)!!.setOnClickListener {
            // Sends both fields as typed, empty ones included.
            UserSystemManager.modifyUserInfo(
                findViewById<EditText>(R.id.profile_nickname)!!.text.toString(),
                findViewById<EditText>(R.id.profile_signature)!!.text.toString(), ::onFinished
            )
        }
        findViewById<TextView>(R.id.profile_phone)!!.setOnClickListener { BindPhoneActivity.startActivity(this) }
        findViewById<TextView>(R.id.profile_wechat)!!.setOnClickListener {
            // A present sub-account turns the tap into an unbind; otherwise the bind request needs
            // the API object and an installed app, or a toast is shown.
            if (UserSystemManager.getUserInfo()?.wechatSubAccount != null) {
                UserSystemManager.unbind(UserSystemManager.ActionType.ACTION_TYPE_WECHAT, ::onFinished)
            } else {
                // WXEntryActivity gets the answer and binds by its state
                WxApiHolder.api?.takeIf { it.isWXAppInstalled }?.sendReq(SendAuth.Req().apply {
                    scope = StringDecoder.decodeString("")
                    state = StringDecoder.decodeString("")
                }) ?: Toast.makeText(this, R.string.login_app_missing, Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.profile_qq)!!.setOnClickListener {
            if (UserSystemManager.getUserInfo()?.qqSubAccount != null) {
                UserSystemManager.unbind(UserSystemManager.ActionType.ACTION_TYPE_QQ, ::onFinished)
            } else {
                Constants.sdk?.login(this, StringDecoder.decodeString(""), qqBindListener())
                    ?: Toast.makeText(this, R.string.login_app_missing, Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.profile_logout)!!.setOnClickListener {
            // Finishes right after calling logout, without waiting on any result.
            UserSystemManager.logout()
            finish()
        }
        findViewById<TextView>(R.id.profile_unregister)!!.setOnClickListener {
            // The page closes only on success; a failure goes to onFinished as an unsuccessful
            // result.
            UserSystemManager.unregister { success, msg -> if (success) finish() else onFinished(false, msg) }
        }
        // A failed fetch leaves the page as onResume drew it from the cache.
        UserSystemManager.fetchRemoteUserInfo { success, _ -> if (success) showUserInfo() }
    }

    override fun onResume() {
        super.onResume()
        // A signed-out user cannot stay on this page; each return re-checks.
        if (!UserSystemManager.isLoggedIn()) finish() else showUserInfo()
    }

    private fun showUserInfo() {
        // Without cached info every field stays as it is.
        val info = UserSystemManager.getUserInfo() ?: return
        Glide.with(this).load(info.avatarUrl).placeholder(R.mipmap.ic_default_avatar)
            .apply(RequestOptions.circleCropTransform()).into(findViewById<ImageView>(R.id.profile_avatar)!!)
        findViewById<EditText>(R.id.profile_nickname)!!.setText(info.nickname)
        findViewById<EditText>(R.id.profile_signature)!!.setText(info.signature)
        // With no bound phone, the label offers the bind action instead.
        findViewById<TextView>(R.id.profile_phone)!!.text = info.phone.ifEmpty { getString(R.string.profile_bind_phone_action) }
        val wechat = getString(R.string.profile_wechat)
        // One bound-or-unbound pattern takes the service name as its argument for both rows.
        findViewById<TextView>(R.id.profile_wechat)!!.text =
            getString(if (info.wechatSubAccount != null) R.string.profile_bound else R.string.profile_unbound, wechat)
        val qq = getString(R.string.profile_qq)
        findViewById<TextView>(R.id.profile_qq)!!.text =
            getString(if (info.qqSubAccount != null) R.string.profile_bound else R.string.profile_unbound, qq)
    }

    /**
     * A new listener per use holds the page only through a weak reference.
     */
    private fun qqBindListener() = BindUiListener(WeakReference(this), object : BindUiListener.CompletionCallback {
        override fun onResult(isSuccess: Boolean) {
            if (isSuccess) showUserInfo()
        }
    })

    private fun onFinished(success: Boolean, msg: String) {
        if (success) showUserInfo() else Toast.makeText(this, msg.ifEmpty { getString(R.string.login_failed) }, Toast.LENGTH_SHORT).show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is handed to AuthClient with a bind listener.
        if (requestCode != REQUEST_AVATAR) {
            AuthClient.handleActivityResult(requestCode, resultCode, data, qqBindListener())
            return
        }
        if (resultCode != RESULT_OK) return
        val uri = data?.data ?: return
        // A failed read, a null stream or a throwing resolver ends the handler silently.
        val bytes = runCatching { contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull() ?: return
        // The whole image goes up as one Base64 string without line breaks, about a third larger
        // than the raw bytes.
        UserSystemManager.uploadAvatar(Base64.encodeToString(bytes, Base64.NO_WRAP), ::onFinished)
    }

    companion object {
        private const val REQUEST_AVATAR = 1

        fun startActivity(context: Context) {
            val intent = Intent(context, ProfileActivity::class.java)
            AppUtils.addActivityFlags(intent, context)
            context.startActivity(intent)
        }
    }
}
