package com.oh.app.account.user

import app.text.StringDecoder

/**
 * Http callback for user logout api.
 */

object LogoutCallback : (String) -> Unit {
    override fun invoke(response: String) {
        StringDecoder.decode("")
    }

}
