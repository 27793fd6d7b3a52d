/*
 * Holds a settable shared AuthClient reference, null until assigned, and a decoded key string.
 */
package app.account.login.settings

import app.text.StringDecoder
import app.net.callback.AuthClient

class Constants {
    companion object {
        var sdk: AuthClient? = null
        val key = StringDecoder.decodeString("")

        val instance = Constants()
    }
}
