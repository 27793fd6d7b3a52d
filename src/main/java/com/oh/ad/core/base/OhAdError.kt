/*
 * Represents an ad error as an integer code plus a message; the constructor is private, so
 * instances come only from the companion factories. create keeps any code and message as given.
 * fromCode picks a preset message for six codes and a default message for every other code,
 * including every 12xxx per-vendor code and both 14xxx codes.
 */
package com.oh.ad.core.base

import app.text.StringDecoder

class OhAdError private constructor(val code: Int, val message: String) {

    companion object {
        const val CODE_ADAPTER_ERROR = 15001
        const val CODE_REMOTE_ERROR = 16001
        const val CODE_SHOW_RELEASED_AD = 17001
        const val CODE_NETWORK_ERROR = 18001
        const val CODE_ACTIVE_ERROR = 100001
        const val CODE_CONFIG_ERROR = 110001

        const val CODE_VENDOR_ERROR_GDT = 12001
        const val CODE_VENDOR_ERROR_BAIDU = 12002
        const val CODE_VENDOR_ERROR_TOUTIAO = 12003
        const val CODE_VENDOR_ERROR_KS = 12004
        const val CODE_VENDOR_ERROR_GROMORE = 12005
        const val CODE_VENDOR_ERROR_XMILES = 12006
        const val CODE_VENDOR_ERROR_TOPON = 12007
        const val CODE_VENDOR_ERROR_MAX = 12008

        const val CODE_VENDOR_RET_AD_EMPTY = 13001
        const val CODE_VENDOR_LOAD_TIME_OUT = 13002

        const val CODE_PLACEMENT_NO_AD = 13003

        const val CODE_INVALID_ACTION = 14001
        const val CODE_PARAMS_INVALID = 14002

        fun create(code: Int, message: String): OhAdError {
            return OhAdError(code, message)
        }

        /**
         * Example: fromCode(13002) matches CODE_VENDOR_LOAD_TIME_OUT and gets its own message,
         * while fromCode(12003) falls to else and gets the default, so a vendor-specific message
         * needs create.
         */
        fun fromCode(code: Int): OhAdError {
            return OhAdError(code,
                when (code) {
                    CODE_VENDOR_RET_AD_EMPTY -> StringDecoder.decodeString("")
                    CODE_VENDOR_LOAD_TIME_OUT -> StringDecoder.decodeString("")
                    CODE_NETWORK_ERROR -> StringDecoder.decodeString("")
                    CODE_ACTIVE_ERROR -> StringDecoder.decodeString("")
                    CODE_PLACEMENT_NO_AD -> StringDecoder.decodeString("")
                    CODE_CONFIG_ERROR -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            )
        }

    }

    /**
     * Output is a decoded prefix, then the code, then the message, closed by ']'.
     */
    override fun toString(): String {
        return buildString {
            append(StringDecoder.decodeString("")); append(code)
            append(""); append(message)
            append(']')
        }
    }

}
