/*
 * Decides whether a vendor's ad may be shown now and, when it may, records the show in a
 * preference store. shouldShow runs its gates in a fixed order: the closeable flag, random
 * sampling by ratio, an early pass when no cap is set, a new-day reset, a minimum interval, then
 * the daily and hourly caps. Each stored value uses a key made of a prefix plus config.vendorName,
 * so each vendor keeps its own counts.
 */
package ads.capping

import ad.base.VendorConfig
import app.ads.config.DebugChecker
import h.n.a.b.preference.PreferenceStore
import app.text.StringDecoder
import java.util.Calendar
import kotlin.random.Random

object FrequencyCapper {
    val tag = StringDecoder.decodeString("")
    val storeName = StringDecoder.decodeString("")
    /**
     * These are key prefixes, and each one is joined with config.vendorName when it is read or
     * written.
     */
    val dailyCountKey = StringDecoder.decodeString("")
    val hourlyCountKey = StringDecoder.decodeString("")
    val lastShownKey = StringDecoder.decodeString("")

    fun shouldShow(config: VendorConfig): Boolean {
        DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
        if (!config.closeable) {
            DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
            return false
        }
        val ratio = config.ratio
        // A ratio outside (0, 1] skips sampling. With a ratio of 0.25, about one call in four
        // passes this gate.
        if (ratio > 0f && ratio <= 1f) {
            if (Random.nextFloat() > ratio) {
                DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
                return false
            }
        }
        // With neither a daily nor an hourly cap, the call passes without touching the store, so
        // this show is not recorded.
        if (config.weight <= 0 && config.retryCount <= 0) {
            DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
            return true
        }
        val store = PreferenceStore(storeName)
        // A missing entry reads as 0, the epoch, which falls on another day, so a vendor's first
        // call takes the new-day branch.
        val lastShown = store.getLong(lastShownKey + config.vendorName, 0)
        val now = System.currentTimeMillis()
        val calLast = Calendar.getInstance().apply { timeInMillis = lastShown }
        val calNow = Calendar.getInstance().apply { timeInMillis = now }
        // Day boundaries follow the default time zone used by Calendar.getInstance().
        val sameDay = calLast[Calendar.YEAR] == calNow[Calendar.YEAR] && calLast[Calendar.MONTH] == calNow[Calendar.MONTH] && calLast[Calendar.DAY_OF_MONTH] == calNow[Calendar.DAY_OF_MONTH]
        if (!sameDay) {
            // First show of a new day: reset both counters
            store.putLong(lastShownKey + config.vendorName, now)
            store.putInt(dailyCountKey + config.vendorName, 1)
            store.putInt(hourlyCountKey + config.vendorName, 1)
            DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
            return true
        }
        // Minimum interval between shows, in seconds
        if (config.priority > 0 && now - lastShown < config.priority * 1000) {
            DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
            return false
        }
        val dailyCount = store.getInt(dailyCountKey + config.vendorName, 0)
        // weight acts as the daily cap. With weight 3, a stored count of 3 blocks the show, while
        // a count of 2 passes and is raised to 3.
        if (config.weight in 1..dailyCount) {
            DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
            return false
        }
        // The hourly count carries over only when the last show was in the same hour of the same
        // day. Otherwise counting restarts from 0.
        val hourlyCount = if (calLast[Calendar.HOUR_OF_DAY] == calNow[Calendar.HOUR_OF_DAY]) store.getInt(hourlyCountKey + config.vendorName, 0) else 0
        if (config.retryCount in 1..hourlyCount) {
            DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
            return false
        }
        // Only a show that passed every gate gets this far and is recorded.
        store.putLong(lastShownKey + config.vendorName, now)
        store.putInt(dailyCountKey + config.vendorName, dailyCount + 1)
        store.putInt(hourlyCountKey + config.vendorName, hourlyCount + 1)
        DebugChecker.debug(StringDecoder.decodeString(""), config.buildCacheKey() + StringDecoder.decodeString(""))
        return true
    }
}
