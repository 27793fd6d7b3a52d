/*
 * A clickable text span that, when tapped, opens the privacy policy screen from the activity it
 * was given.
 */
package app.policy

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.oh.app.enter.EnterActivity
import com.oh.app.calvilor.aboutwe.PrivacyPolicyActivity

class PrivacyPolicySpan(private val activity: EnterActivity) : ClickableSpan() {

    override fun onClick(view: View) {
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
    }

}
