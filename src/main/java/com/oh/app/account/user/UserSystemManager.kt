/*
 * Keeps the signed-in user in memory, reading it from MMKV only on the first read. Every account
 * request goes through post. Each request builds a JSON body with body or accountBody and posts it
 * with a new NetworkClient. It then hands the reply to a response handler that wraps the caller's
 * (success, message) callback. The cached user changes only on that first load and in
 * saveUserInfo, so isLoggedIn follows whatever saveUserInfo last kept. init sets up the WeChat, QQ
 * and one-click login pieces at startup.
 */
package com.oh.app.account.user

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import app.account.login.LoginConfig
import app.account.login.PreLoginCallback
import app.account.login.settings.Constants
import app.net.callback.AuthClient
import app.account.login.net.NetworkClient
import app.prefs.MmkvStore
import app.text.StringDecoder
import app.util2.AppUtils
import app.wxapi.WxApiHolder
import app.wxapi.WxRegisterReceiver
import com.g.bratanix.GYManager
import com.oh.app.calvilor.aboutwe.PrivacyPolicyActivity
import com.oh.app.calvilor.aboutwe.TermsOfServiceActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature

/**
 * The account system: the signed-in user's info, kept in MMKV as UserInfo's JSON, and the account server's requests,
 * each answered through its response handler (the *Callback classes), which saves what the server sends back.
 */
object UserSystemManager {

    /**
     * The enum name itself is sent as text in request bodies, so renaming a constant changes what
     * the server receives.
     */
    enum class ActionType { ACTION_TYPE_PHONE, ACTION_TYPE_WECHAT, ACTION_TYPE_QQ, ACTION_TYPE_ONE_CLICK }

    // the day format of the check-in list
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Cached user; null both when nobody is signed in and before the first load.
     */
    private var userInfo: UserInfo? = null
    /**
     * Set once the stored copy has been read or replaced, so getUserInfo reads MMKV at most once.
     */
    private var loaded = false

    // At the app's start: WeChat's API (registered again whenever WeChat asks), QQ's, the carriers' one-click pre-login and
    // the login screen's links to the privacy policy and the terms of service.
    fun init(context: Context) {
        val appContext = context.applicationContext
        // Creates the WeChat API with signature checking on and registers the app key with it.
        WxApiHolder.api = WXAPIFactory.createWXAPI(appContext, WxApiHolder.key, true).apply { registerApp(WxApiHolder.key) }
        val receiver = WxRegisterReceiver(WxApiHolder.key)
        val filter = IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP)
        // WeChat's broadcast comes from another app
        if (Build.VERSION.SDK_INT >= 33) appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        else appContext.registerReceiver(receiver, filter)
        Constants.sdk = AuthClient.getInstance(Constants.key, appContext)
        GYManager.getInstance().init(appContext, PreLoginCallback())
        // Both links get the context they are clicked from and start the matching page from it.
        LoginConfig.options.onPrivacyClick = { it.startActivity(Intent(it, PrivacyPolicyActivity::class.java)) }
        LoginConfig.options.onTermsClick = { it.startActivity(Intent(it, TermsOfServiceActivity::class.java)) }
    }

    private fun store() = MmkvStore.contains(StringDecoder.decode(""))

    fun getUserInfo(): UserInfo? {
        if (!loaded) {
            // Marked loaded before parsing, so an empty or unreadable copy is not retried;
            // userInfo then simply stays null.
            loaded = true
            val saved = store().getString(StringDecoder.decode(""), "")
            if (!TextUtils.isEmpty(saved)) {
                // OrderedField keeps the keys in their stored order; a parse error is swallowed by
                // runCatching and leaves userInfo null.
                runCatching { JSON.parseObject(saved, LinkedHashMap::class.java, Feature.OrderedField) }
                    .getOrNull()?.let { userInfo = parse(it as Map<*, *>) }
            }
        }
        return userInfo
    }

    /**
     * A cached user with an empty session token counts as signed out.
     */
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(getUserInfo()?.sessionToken)

    // Keeps the user info that the server sent (the same shape as UserInfo's JSON); one without a session logs out.
    fun saveUserInfo(data: Map<String, Any?>) {
        val info = parse(data)
        // Example: data with no session token, such as logout's empty map, clears the cache, and
        // an empty string is stored in its place.
        userInfo = if (TextUtils.isEmpty(info.sessionToken)) null else info
        loaded = true
        // The stored text is userInfo's toString, the same text getUserInfo parses back after a
        // restart.
        store().putString(StringDecoder.decode(""), userInfo?.toString() ?: "")
    }

    private fun parse(data: Map<*, *>): UserInfo {
        // Each read passes its own default: an empty map for the nested accounts, null for the two
        // sub accounts, an empty string for text, 0 for the level and an empty list. List elements
        // are kept as their toString.
        val accounts = AppUtils.getMapValue(data, emptyMap<String, Any>(), StringDecoder.decode(""))
        return UserInfo(
            AppUtils.getStringValue(data, "", StringDecoder.decode("")),
            AppUtils.getMapValue(accounts, null, StringDecoder.decode(""))?.let { SubAccount(it) },
            AppUtils.getMapValue(accounts, null, StringDecoder.decode(""))?.let { SubAccount(it) },
            AppUtils.getStringValue(accounts, "", StringDecoder.decode(""), StringDecoder.decode("")),
            AppUtils.getStringValue(data, "", StringDecoder.decode(""), StringDecoder.decode("")),
            AppUtils.getStringValue(data, "", StringDecoder.decode(""), StringDecoder.decode("")),
            AppUtils.getStringValue(data, "", StringDecoder.decode(""), StringDecoder.decode("")),
            UserAssets(AppUtils.getIntValue(data, 0, StringDecoder.decode(""), StringDecoder.decode(""))),
            AppUtils.getListValue(data, emptyList<Any>(), StringDecoder.decode("")).map { it.toString() }
        )
    }

    fun sendSmsCode(phone: String, callBack: (Boolean, String) -> Unit) =
        post(StringDecoder.decode(""), body(StringDecoder.decode("") to phone), SendSmsCodeCallback(callBack))

    /**
     * Sends every account field whatever the type, with empty strings for those the type does not
     * use.
     */
    fun login(
        type: ActionType, wxCode: String = "", qqToken: String = "", openId: String = "", phone: String = "",
        smsCode: String = "", gyToken: String = "", callBack: (Boolean, String) -> Unit
    ) = post(StringDecoder.decode(""), accountBody(type, wxCode, qqToken, openId, phone, smsCode, gyToken), LoginResultCallback(callBack))

    /**
     * Builds the same body as login but always with an empty one-click token.
     */
    fun bind(
        type: ActionType, wxCode: String = "", qqToken: String = "", openId: String = "", phone: String = "",
        smsCode: String = "", callBack: (Boolean, String) -> Unit
    ) = post(StringDecoder.decode(""), accountBody(type, wxCode, qqToken, openId, phone, smsCode, ""), BindResultCallback(callBack))

    /**
     * The body carries only the type's name.
     */
    fun unbind(type: ActionType, callBack: (Boolean, String) -> Unit) =
        post(StringDecoder.decode(""), body(StringDecoder.decode("") to type.name), UnbindCallback(callBack))

    fun modifyPhone(phone: String, smsCode: String, callBack: (Boolean, String) -> Unit) = post(
        StringDecoder.decode(""), body(StringDecoder.decode("") to phone, StringDecoder.decode("") to smsCode),
        ModifyPhoneCallback(callBack)
    )

    fun queryPhone(callBack: (Boolean, String) -> Unit) = post(StringDecoder.decode(""), body(), QueryPhoneCallback(callBack))

    fun modifyUserInfo(nickname: String, signature: String, callBack: (Boolean, String) -> Unit) = post(
        StringDecoder.decode(""), body(StringDecoder.decode("") to nickname, StringDecoder.decode("") to signature),
        ModifyUserInfoCallback(callBack)
    )

    fun uploadAvatar(imageBase64: String, callBack: (Boolean, String) -> Unit) =
        post(StringDecoder.decode(""), body(StringDecoder.decode("") to imageBase64), UploadAvatarCallback(callBack))

    fun fetchRemoteUserInfo(callBack: (Boolean, String) -> Unit) =
        post(StringDecoder.decode(""), body(), RemoteUserInfoCallback(callBack))

    fun checkIn(callBack: (Boolean, String) -> Unit) = post(StringDecoder.decode(""), body(), CheckInResultCallback(callBack))

    // Tells the server, and forgets the user here whatever it answers.
    fun logout() {
        // LogoutCallback takes no caller callback, so the server's answer reaches nobody.
        post(StringDecoder.decode(""), body(), LogoutCallback)
        saveUserInfo(emptyMap())
    }

    fun unregister(callBack: (Boolean, String) -> Unit) = post(StringDecoder.decode(""), body(), UnregisterCallback(callBack))

    private fun accountBody(
        type: ActionType, wxCode: String, qqToken: String, openId: String, phone: String, smsCode: String, gyToken: String
    ) = body(
        StringDecoder.decode("") to type.name, StringDecoder.decode("") to wxCode, StringDecoder.decode("") to qqToken,
        StringDecoder.decode("") to openId, StringDecoder.decode("") to phone, StringDecoder.decode("") to smsCode,
        StringDecoder.decode("") to gyToken
    )

    /**
     * Builds a flat JSON object of string values. A repeated key keeps its last value, and no
     * pairs give {}. Example: body("a" to "1") yields {"a":"1"}.
     */
    private fun body(vararg fields: Pair<String, String>) =
        JSONObject().apply { fields.forEach { put(it.first, it.second) } }.toString()

    // A request that can't even be made (no server address) is answered like one that failed: with no response.
    private fun post(url: String, body: String, callback: (String) -> Unit) {
        // A new client for each request, so no client object is shared between requests.
        val client = NetworkClient()
        runCatching { client.post(url, body, callback) }
            .onFailure { NetworkClient.notifyFinished(client, "", callback) }
    }
}
