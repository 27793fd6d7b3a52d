/*
 * Starts the main activity with two extras: a fixed source marker under EXTRA_SOURCE and a
 * caller-chosen page name under EXTRA_PAGE. The keys and marker are decoded once, when the object
 * is first accessed.
 */
package app.main.navigation

import android.content.Context
import android.content.Intent
import app.text.StringDecoder
import app.util2.AppUtils
import com.oh.app.main.MainActivity

object MainNavigator {
    val EXTRA_SOURCE: String = StringDecoder.decodeString("")

    init {
        // Decoded value is not used
        StringDecoder.decodeString("")
    }

    val SOURCE_MAIN: String = StringDecoder.decodeString("")
    val EXTRA_PAGE: String = StringDecoder.decodeString("")

    init {
        // Decoded value is not used
        StringDecoder.decodeString("")
    }

    fun launchMainActivity(context: Context, pageName: String) {
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_SOURCE, SOURCE_MAIN)
            putExtra(EXTRA_PAGE, pageName)
        }
        
        // AppUtils.addActivityFlags gets the intent and context before startActivity, so any flags
        // it sets apply to this launch.
        AppUtils.addActivityFlags(intent, context)
        context.startActivity(intent)
    }
}
