/*
 * Handles the modify-phone response: empty bodies and codes other than 0 fail, and on success the
 * response's data map is passed to UserSystemManager.saveUserInfo before onFinished(true, "").
 */
package com.oh.app.account.user

import android.text.TextUtils
import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.JSON
import app.text.StringDecoder
import app.util2.AppUtils
import java.util.LinkedHashMap

/**
 * Http callback for modify phone api.
 */

class ModifyPhoneCallback (val onFinished: (Boolean, String) -> Unit) : (String) -> Unit {
    override fun invoke(response: String) {
        StringDecoder.decode("")
        if (TextUtils.isEmpty(response)) {
            onFinished(false, StringDecoder.decode(""))
            return
        }
        // The unchecked cast assumes the top-level JSON value is an object.
        val jsonResult = JSON.parseObject(response, LinkedHashMap::class.java, Feature.OrderedField) as Map<String, Any?>
        val code = AppUtils.getIntValue(jsonResult, -1, StringDecoder.decode(""))

        if (code != 0) {
            val message: String =
                AppUtils.getStringValue(jsonResult, StringDecoder.decode(""), StringDecoder.decode(""))
            onFinished(false, message)
            return
        }
        // A success code without a data map still fails, and nothing is saved in that case.
        val data = AppUtils.getMapValue(jsonResult, null, StringDecoder.decode("")) ?: run {
            onFinished(false, StringDecoder.decode(""))
            return
        }
        UserSystemManager.saveUserInfo(data)
        onFinished(true, "")
    }
}
