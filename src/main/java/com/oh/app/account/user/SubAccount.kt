/*
 * Wraps one bound account's field map unchanged; toJSONObject builds a JSONObject straight from
 * that map.
 */
package com.oh.app.account.user

import org.json.JSONObject
import java.io.Serializable

/**
 * A third-party account (WeChat or QQ) bound to the user: the fields the account server gives it, kept as they came.
 */
class SubAccount(val fields: Map<String, Any?>) : Serializable {
    fun toJSONObject(): JSONObject = JSONObject(fields)
}
