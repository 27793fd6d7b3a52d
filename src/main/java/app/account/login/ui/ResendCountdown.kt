/*
 * Ticks the SMS resend countdown once a second through the activity's handler, keeping the title
 * disabled and greyed out until the activity's countdown reaches zero.
 */
package app.account.login.ui

import androidx.core.content.ContextCompat
import com.oh.app.account.R
import com.oh.app.account.user.SmsActivity

class ResendCountdown(val activity: SmsActivity) : Runnable {
    override fun run() {
        activity.binding.titleText.isEnabled = activity.countdown == 0
        activity.binding.titleText.setTextColor(
            ContextCompat.getColor(
                activity,
                if (activity.countdown == 0) R.color.primary_color else R.color.resend_disabled
            )
        )
        // With countdown 3, it shows 3, 2 and 1 a second apart, then at 0 enables the title and
        // shows the resend text without posting again.
        if (activity.countdown != 0) {
            (activity.binding.titleText).text =
                activity.resources.getString(R.string.resend_interval, activity.countdown)
            activity.countdown--
            activity.handler.postDelayed(this, 1000L)
            return
        }
        activity.binding.titleText.text = activity.resources.getString(R.string.resend_sms)
    }
}
