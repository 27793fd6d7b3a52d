/*
 * Keeps an in-memory list of Region objects that is loaded once from an MMKV-backed store and
 * rewritten whenever a region is added or selected. Each region's flags carry marker bits, and
 * persistRegions normalises them before saving. A write happens only when the list's string form
 * has changed since the last load or save. After a write, persistRegions notifies a content URI
 * and, after a 200 ms debounce on the main thread, sends a broadcast limited to this app's
 * package. The object also runs read-only queries on AssetDatabase tables and maps each cursor row
 * by column position into ValueBundle objects.
 */
package app.db.asset

import android.content.Intent
import android.database.Cursor
import app.logging.Logger2
import app.prefs.MmkvStore
import h.n.b.text.ContentBuilder
import app.text.StringDecoder
import activity.BaseApplication
import com.oh.app.repositories.region.Region
import com.oh.app.repositories.region.Regions
import com.oh.bb.mmkv.ValueNotifyProvider

object RegionStore {

    /**
     * Tag passed to logError when a query fails.
     */
    private val TAG = StringDecoder.decodeString("")

    private val REGION_CHANGED_ACTION = StringDecoder.decodeString("")

    /**
     * The store name and key locate the saved Regions, and together they also form the path of the
     * change-notification URI.
     */
    private val STORE_NAME = StringDecoder.decodeString("")
    private val REGIONS_KEY = StringDecoder.decodeString("")

    /**
     * String form of the last loaded or saved Regions, which persistRegions compares against to
     * skip unchanged writes; init overwrites the initial value.
     */
    private var lastSnapshot: String = ""
    /**
     * Changes made directly to this list are saved only on the next persistRegions call;
     * getRegions hands out a copy instead.
     */
    val regionList = mutableListOf<Region>()

    /**
     * The handler uses the main looper, so the delayed broadcast always runs on the main thread.
     */
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    private val notifyRunnable = Runnable {
        broadcastRegionsChanged()
    }

    init {
        // 从MMKV加载
        val store = MmkvStore.getInstance(STORE_NAME)
        // A null mmkv, a missing value or a decode exception all lead to an empty Regions.
        val regions = try {
            store.mmkv?.decodeParcelable(REGIONS_KEY, Regions::class.java, null)
        } catch (e: Throwable) {
            null
        } ?: Regions()
        // Seeding the snapshot from the loaded value means a persist with no real change writes
        // nothing.
        lastSnapshot = regions.toString()
        regionList.addAll(regions.regions)
    }

    /**
     * Duplicates are judged by equals; persistRegions still runs when nothing was added, which
     * renormalises the flags.
     */
    fun addRegion(region: Region) {
        if (!regionList.contains(region)) {
            regionList.add(region)
        }
        persistRegions()
    }

    fun getRegions(): List<Region> {
        return regionList.toList()
    }

    fun findPrimaryRegion(): Region? {
        return regionList.firstOrNull {
            it.isFlagTwo()
        }
    }

    fun findSecondaryRegion(): Region? {
        return regionList.firstOrNull {
            it.isFlagOne()
        }
    }

    fun findTertiaryRegion(): Region? {
        return regionList.firstOrNull {
            it.isFlagFour()
        }
    }

    /**
     * Clears the flag value 2 on every listed region before marking the given one, so only the
     * given region carries this marker.
     */
    fun selectRegion(region: Region) {
        if (!regionList.contains(region)) {
            regionList.add(region)
        }
        regionList.forEach {
            it.flags = it.flags and 2.inv()
        }
        region.setFlagTwo()
        persistRegions()
    }

    /**
     * Each marker is captured from the first region holding it before any flags are cleared, so
     * only that first holder keeps it. For example, if regions A and B both have isFlagTwo, only A
     * keeps it. When no region holds the four or two marker, the first region in the list receives
     * it. The one marker has no such fallback.
     */
    fun persistRegions() {
        val primary = regionList.firstOrNull { it.isFlagOne() }
        val secondary = regionList.firstOrNull { it.isFlagFour() }
        val tertiary = regionList.firstOrNull { it.isFlagTwo() }

        // Reset all marker flags, then reapply them; missing markers fall back to the first region
        regionList.forEach {
            it.flags = it.flags and 1.inv() and 4.inv() and 2.inv()
        }

        if (null != primary) {
            primary.flags = primary.flags or 1
        }
        if (null != secondary) {
            secondary.setFlagFour()
        }
        if (null == secondary) {
            regionList.firstOrNull()?.setFlagFour()
        }
        if (null != tertiary) {
            tertiary.setFlagTwo()
        }
        if (null == tertiary) {
            regionList.firstOrNull()?.setFlagTwo()
        }

        // If the new string form equals lastSnapshot, the method returns with no encode, no URI
        // notify and no broadcast.
        val regions = Regions()
        regions.regions.addAll(regionList)
        val newSnapshot = regions.toString()
        if (newSnapshot == lastSnapshot) {
            return
        }
        // The snapshot is updated before encoding, so if encode throws, a later call with the same
        // content is skipped.
        lastSnapshot = newSnapshot
        val store = MmkvStore.getInstance(STORE_NAME)
        try {
            store.mmkv?.encode(REGIONS_KEY, regions)

            val uri = ValueNotifyProvider.buildUri(store.context, "${store.storeName}/$REGIONS_KEY")
            store.context.contentResolver?.notifyChange(uri, null)
        } catch (e: Throwable) {
        }

        StringDecoder.decodeString("")
        // Removing all pending callbacks before reposting debounces the broadcast: several
        // persists within 200 ms produce one broadcast, 200 ms after the last.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(notifyRunnable, 200)
    }

    private fun logError(tag: String, e: Throwable) = Logger2.logError(tag, "", e)

    private fun broadcastRegionsChanged() {
        // setPackage limits delivery to receivers in this app's package.
        val intent = Intent(REGION_CHANGED_ACTION).apply {
            setPackage(BaseApplication.getContext().packageName)
        }
        BaseApplication.getContext().sendBroadcast(intent)
    }

    /**
     * Each non-null argument adds one condition with single quotes doubled so the value stays
     * inside its quoted literal; null arguments add no filter. Columns are read by index 0 to 7,
     * so the selected columns must keep that order.
     */
    fun queryItems(
        province: String?, prefecture: String?, county: String?
    ): List<ValueBundle8> {
        var cursor: Cursor? = null
        val list = mutableListOf<ValueBundle8>()
        try {
            val builder = ContentBuilder()
            builder.addColumns(StringDecoder.decodeString(""))
            builder.addTables(AssetDatabase.REGION_TABLE)
            if (province != null) {
                builder.addCondition(StringDecoder.decodeString("") + province.replace("'", "''") + "'")
            }
            if (prefecture != null) {
                builder.addCondition(StringDecoder.decodeString("") + prefecture.replace("'", "''") + "'")
            }
            if (county != null) {
                builder.addCondition(StringDecoder.decodeString("") + county.replace("'", "''") + "'")
            }
            val sql = builder.toString()
            cursor = AssetDatabase.database?.rawQuery(sql, null)
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    val p = cursor.getString(0)
                    val pr = cursor.getString(1)
                    val c = cursor.getString(2)
                    val v = cursor.getString(3)
                    val region0 = cursor.getString(4)
                    val region1 = cursor.getString(5)
                    val amap = cursor.getString(6)
                    val ww = cursor.getString(7)
                    list.add(ValueBundle8(p, pr, c, v, region0, region1, amap, ww))
                }
            }
        } catch (e: Throwable) {
            // Errors are logged and whatever rows were read so far are returned.
            logError(TAG, e)
        }
        // The cursor is closed after the try, because the catch swallows errors and control always
        // reaches this line.
        cursor?.close()
        return list
    }

    /**
     * Works like queryItems with two optional filters; it reads six columns by position from
     * RECORD_TABLE.
     */
    fun queryRecords(
        province: String?, prefecture: String?
    ): List<ValueBundle6> {
        var cursor: Cursor? = null
        val list = mutableListOf<ValueBundle6>()
        try {
            val builder = ContentBuilder()
            builder.addColumns(StringDecoder.decodeString(""))
            builder.addTables(AssetDatabase.RECORD_TABLE)
            if (province != null) {
                builder.addCondition(StringDecoder.decodeString("") + province.replace("'", "''") + "'")
            }
            if (prefecture != null) {
                builder.addCondition(StringDecoder.decodeString("") + prefecture.replace("'", "''") + "'")
            }
            val sql = builder.toString()
            cursor = AssetDatabase.database?.rawQuery(sql, null)
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    val id = cursor.getString(0)
                    val name = cursor.getString(1)
                    val unit = cursor.getString(2)
                    val hectare = cursor.getString(3)
                    val sow = cursor.getString(4)
                    val amount = cursor.getString(5)
                    list.add(ValueBundle6(id, name, unit, hectare, sow, amount))
                }
            }
        } catch (e: Throwable) {
            logError(TAG, e)
        }
        cursor?.close()
        return list
    }

    /**
     * Uses a fixed query with no filters and reads five columns by position; it returns an empty
     * list if the database is null or the query fails.
     */
    fun queryAllRecords(): List<ValueBundle5> {
        var cursor: Cursor? = null
        val list = mutableListOf<ValueBundle5>()
        try {
            val sql = StringDecoder.decodeString(
                ""
            )
            cursor = AssetDatabase.database?.rawQuery(sql, null)
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    val id = cursor.getString(0)
                    val name = cursor.getString(1)
                    val unit = cursor.getString(2)
                    val hectare = cursor.getString(3)
                    val sow = cursor.getString(4)
                    list.add(ValueBundle5(id, name, unit, hectare, sow))
                }
            }
        } catch (e: Throwable) {
            logError(TAG, e)
        }
        cursor?.close()
        return list
    }
}
