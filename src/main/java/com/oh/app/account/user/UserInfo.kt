/*
 * Builds one nested JSON document from a user's session token, linked WeChat and QQ sub-accounts,
 * phone, profile, assets and check-in dates. toString produces it with org.json, and toMap
 * reparses that same text with fastjson, so both views share one layout.
 */
package com.oh.app.account.user

import com.alibaba.fastjson.parser.Feature
import app.text.StringDecoder
import com.alibaba.fastjson.JSON
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.LinkedHashMap

data class UserInfo(var sessionToken: String,

                    var wechatSubAccount: SubAccount?,

                    var qqSubAccount: SubAccount?,

                    var phone: String,

                    var nickname: String,

                    var avatarUrl: String,

                    var signature: String,

                    var assets: UserAssets,

                    var checkInList: List<String>
) : Serializable {

    /**
     * Reads toString's text rather than the fields, so a change to the JSON layout changes this
     * map too. OrderedField keeps keys in text order, and the cast assumes the top level is an
     * object.
     */
    fun toMap(): Map<String, Any> {
        val json = JSON.parseObject(toString(), LinkedHashMap::class.java, Feature.OrderedField)
        return json as Map<String, Any>
    }

    override fun toString(): String {
        val phonejo = JSONObject()
        phonejo.put(StringDecoder.decodeString(""), phone)

        val accountSystems = JSONObject().apply {
            // org.json drops a key whose value is null, so an unlinked sub-account is left out
            // rather than written as null.
            put(StringDecoder.decodeString(""), wechatSubAccount?.toJSONObject())
            put(StringDecoder.decodeString(""), qqSubAccount?.toJSONObject())
            put(StringDecoder.decodeString(""), phonejo)
        }

        val profile = JSONObject().apply {
            put(StringDecoder.decodeString(""), nickname)
            put(StringDecoder.decodeString(""), avatarUrl)
            put(StringDecoder.decodeString(""), signature)
        }

        val checkinlist = JSONArray().apply {
            checkInList.forEach { put(it) }
        }
        val content = JSONObject().apply {
            put(StringDecoder.decodeString(""), sessionToken)
            put(StringDecoder.decodeString(""), accountSystems)
            put(StringDecoder.decodeString(""), profile)
            put(StringDecoder.decodeString(""), assets.toJSONObject())
            put(StringDecoder.decodeString(""), checkinlist)
        }
        // Indents by four spaces; toMap parses this text, so it must stay valid JSON.
        return content.toString(4)
    }
}
