/*
 * Holds the user's level as a mutable Int and writes it out as a one-field JSONObject.
 */
package com.oh.app.account.user

import app.text.StringDecoder
import org.json.JSONObject
import java.io.Serializable

/**
 * What the user has earned: the level that daily check-ins raise.
 */
class UserAssets(var level: Int) : Serializable {
    fun toJSONObject(): JSONObject = JSONObject().put(StringDecoder.decode(""), level)
}
