/*
 * Handles the check-in response: after the empty-body and code checks, it requires a data object,
 * then reads a list and a level by two-key paths from the root. Both go into the cached user info
 * from UserSystemManager, whose string form is then written through MmkvStore before
 * onFinished(true, ""). A missing list or a level of -1 fails without touching the cache.
 */
package com.oh.app.account.user

import android.text.TextUtils
import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.JSON
import app.text.StringDecoder
import app.util2.AppUtils
import app.prefs.MmkvStore
import java.util.LinkedHashMap

/**
 * Http callback for check in api.
 */

class CheckInResultCallback(val onFinished: (Boolean, String) -> Unit) : (String) -> Unit {
    override fun invoke(response: String) {
        StringDecoder.decode("")

        if (TextUtils.isEmpty(response)) {
            onFinished(false, StringDecoder.decode(""))
            return
        }
        val jsonResult = JSON.parseObject(response, LinkedHashMap::class.java, Feature.OrderedField) as Map<String, Any?>
        val code = AppUtils.getIntValue(jsonResult, -1, StringDecoder.decode(""))
        if (code != 0) {
            val message: String =
                AppUtils.getStringValue(jsonResult, StringDecoder.decode(""), StringDecoder.decode(""))
            onFinished(false, message)
            return
        }
        // the response must carry a data object; its values are read by path from the root below
        AppUtils.getMapValue(jsonResult, null, StringDecoder.decode("")) ?: run {
            onFinished(false, StringDecoder.decode(""))
            return
        }

        val list = AppUtils.getListValue(jsonResult, null, StringDecoder.decode(""), StringDecoder.decode(""))
        // -1 is the default passed for the level, so a missing level reaches the failure check
        // below as -1.
        val level = AppUtils.getIntValue(jsonResult, -1, StringDecoder.decode(""), StringDecoder.decode(""))

        if (list == null || level == -1) {
            onFinished(false, StringDecoder.decode(""))
            return
        }

        // The list is cast unchecked to List<String>; when getUserInfo returns null the ?. skips
        // both assignments.
        UserSystemManager.getUserInfo()?.checkInList = list as List<String>
        UserSystemManager.getUserInfo()?.assets?.level = level
        MmkvStore.contains(StringDecoder.decode(""))
            .putString(StringDecoder.decode(""), UserSystemManager.getUserInfo().toString())
        onFinished(true, "")
    }
}
