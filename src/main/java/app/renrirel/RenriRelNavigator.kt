/*
 * Builds the Intent for RenriRelActivity, putting region, page index, alarm and optional name into
 * it as extras, and starts the activity from any context.
 */
package app.renrirel

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.text.StringDecoder.decode
import com.oh.app.calvilor.renrirel.RenriRelActivity
import com.oh.app.repositories.region.Region
import com.oh.app.repositories.weather.AlarmData

object RenriRelNavigator {

    /**
     * 启动极端天气页面
     */
    fun startActivity(context: Context, region: Region, name: String?, alarm: AlarmData, pageIndex: Int) {
        context.startActivity(
            Intent(context, RenriRelActivity::class.java)
                .putExtra(decode(""), region)
                .putExtra(decode(""), pageIndex)
                .putExtra(decode(""), alarm)
                .putExtra(decode(""), name)
                .apply {
                    // A context that is not an Activity, such as the application context, needs
                    // FLAG_ACTIVITY_NEW_TASK to start an activity. CLEAR_TOP with SINGLE_TOP
                    // reuses an existing RenriRelActivity instead of stacking another.
                    if (context !is Activity) {
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    }
                }
        )
    }
}
