/*
 * Holds login settings in one shared, mutable Options object on the companion, which the network
 * client and the link spans read at the moment they need them.
 */
package app.account.login

import android.content.Context

class LoginConfig {
    class Options {
        var secret: String = ""

        var appKey: String = ""

        var channel: String = ""

        var version: String = ""

        var extraParams: String = ""

        var onTermsClick: ((Context) -> Unit)? = null

        var onPrivacyClick: ((Context) -> Unit)? = null
    }

    companion object {
        val instance = LoginConfig()

        var options = Options()
    }
}
