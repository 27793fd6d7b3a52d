/*
 * A click passes the login activity to LoginConfig's onPrivacyClick and does nothing when that is
 * unset.
 */
package app.account.login.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.account.login.LoginConfig
import com.oh.app.account.user.LoginActivity

class PrivacySpan(val activity: LoginActivity) : ClickableSpan() {
    override fun onClick(view: View) {
        LoginConfig.options.onPrivacyClick?.invoke(activity)
    }

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        // Keeps the inherited link styling except the underline.
        paint.isUnderlineText = false
    }
}
