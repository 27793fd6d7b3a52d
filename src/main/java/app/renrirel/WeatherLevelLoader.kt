/*
 * Turns the raw JSON resource weather_level into per-category lists of Item and maps level and
 * type names to drawable ids. loadEntries reads the whole file, finds the first category whose key
 * equals the requested one, and builds one Item per level using getTypeIcon and getLevelIcon. It
 * then stores the list in cache. The cache is a plain HashMap shared by every caller with no
 * locking.
 */
package app.renrirel

import activity.BaseApplication
import app.text.StringDecoder.decode
import com.oh.app.R
import org.json.JSONObject

/**
 * 灾害等级数据加载器
 */
object WeatherLevelLoader {

    val tag = decode("")

    /**
     * 获取灾害等级图标
     */
    fun getLevelIcon(name: String): Int {
        // The branches are compared top to bottom and the first equal string wins. Any unmatched
        // name yields 0, which is not a real resource id, so callers must treat 0 as no icon.
        return when (name) {
            decode("") -> R.drawable.extreme_day_level_cold_wave_1_01
            decode("") -> R.drawable.extreme_day_level_cold_wave_2_02
            decode("") -> R.drawable.extreme_day_level_cold_wave_3_03
            decode("") -> R.drawable.extreme_day_level_cold_wave_4_04
            decode("") -> R.drawable.extreme_day_level_drought_1_05
            decode("") -> R.drawable.extreme_day_level_drought_2_06
            decode("") -> R.drawable.extreme_day_level_frost_1_07
            decode("") -> R.drawable.extreme_day_level_frost_2_08
            decode("") -> R.drawable.extreme_day_level_frost_3_09
            decode("") -> R.drawable.extreme_day_level_gale_1_10
            decode("") -> R.drawable.extreme_day_level_gale_2_11
            decode("") -> R.drawable.extreme_day_level_gale_3_12
            decode("") -> R.drawable.extreme_day_level_gale_4_13
            decode("") -> R.drawable.extreme_day_level_hail_1_14
            decode("") -> R.drawable.extreme_day_level_hail_2_15
            decode("") -> R.drawable.extreme_day_level_haze_1_16
            decode("") -> R.drawable.extreme_day_level_haze_2_17
            decode("") -> R.drawable.extreme_day_level_haze_3_18
            decode("") -> R.drawable.extreme_day_level_heat_wave_1_19
            decode("") -> R.drawable.extreme_day_level_heat_wave_2_20
            decode("") -> R.drawable.extreme_day_level_heat_wave_3_21
            decode("") -> R.drawable.extreme_day_level_heavy_fog_1_22
            decode("") -> R.drawable.extreme_day_level_heavy_fog_2_23
            decode("") -> R.drawable.extreme_day_level_heavy_fog_3_24
            decode("") -> R.drawable.extreme_day_level_lightning_1_25
            decode("") -> R.drawable.extreme_day_level_lightning_2_26
            decode("") -> R.drawable.extreme_day_level_lightning_3_27
            decode("") -> R.drawable.extreme_day_level_rain_storm_1_28
            decode("") -> R.drawable.extreme_day_level_rain_storm_2_29
            decode("") -> R.drawable.extreme_day_level_rain_storm_3_30
            decode("") -> R.drawable.extreme_day_level_rain_storm_4_31
            decode("") -> R.drawable.extreme_day_level_road_icing_1_32
            decode("") -> R.drawable.extreme_day_level_road_icing_2_33
            decode("") -> R.drawable.extreme_day_level_road_icing_3_34
            decode("") -> R.drawable.extreme_day_level_sand_storm_1_35
            decode("") -> R.drawable.extreme_day_level_sand_storm_2_36
            decode("") -> R.drawable.extreme_day_level_sand_storm_3_37
            decode("") -> R.drawable.extreme_day_level_snow_storm_1_38
            decode("") -> R.drawable.extreme_day_level_snow_storm_2_39
            decode("") -> R.drawable.extreme_day_level_snow_storm_3_40
            decode("") -> R.drawable.extreme_day_level_snow_storm_4_41
            decode("") -> R.drawable.extreme_day_level_typhoon_1_42
            decode("") -> R.drawable.extreme_day_level_typhoon_2_43
            decode("") -> R.drawable.extreme_day_level_typhoon_3_44
            decode("") -> R.drawable.extreme_day_level_typhoon_4_45
            else -> 0
        }
    }

    /**
     * 获取灾害类型图标
     */
    fun getTypeIcon(name: String): Int {
        // Works the same way as getLevelIcon: first match wins, and 0 means no type icon was
        // found.
        return when (name) {
            decode("") -> R.drawable.extreme_day_type_snow_storm_01
            decode("") -> R.drawable.extreme_day_type_rain_storm_02
            decode("") -> R.drawable.extreme_day_type_hail_03
            decode("") -> R.drawable.extreme_day_type_gale_04
            decode("") -> R.drawable.extreme_day_type_heavy_fog_05
            decode("") -> R.drawable.extreme_day_type_road_icing_06
            decode("") -> R.drawable.extreme_day_type_drought_07
            decode("") -> R.drawable.extreme_day_type_heat_wave_08
            decode("") -> R.drawable.extreme_day_type_code_wave_09
            decode("") -> R.drawable.extreme_day_type_lightning_10
            decode("") -> R.drawable.extreme_day_type_sand_storm_11
            decode("") -> R.drawable.extreme_day_type_frost_12
            decode("") -> R.drawable.extreme_day_type_typhoon_13
            decode("") -> R.drawable.extreme_day_type_haze_14
            else -> 0
        }
    }

    /**
     * 灾害等级数据
     */
    class Item {
        var date = ""
        var time = ""
        var name = ""
        var title = ""
        var detail = ""
        var typeIcon = 0
        var levelIcon = 0
        var viewShape = 0
    }

    /**
     * 数据缓存
     */
    val cache = HashMap<String, MutableList<Item>>()

    /**
     * 加载指定类别的条目
     */
    fun loadEntries(cate: String): MutableList<Item> {
        // For example, the first call with "x" misses and parses the file. A second call with "x"
        // returns the same list instance without touching the resource.
        var items = cache[cate]
        if (items == null) {
            items = mutableListOf<Item>()
            try {
                // Uses the application context, so loading does not depend on which screen calls
                // it.
                val stream = BaseApplication
                    .getContext()
                    .resources
                    .openRawResource(R.raw.weather_level)
                // The whole file is read into one string before parsing.
                val content = stream
                    .bufferedReader()
                    .readText()
                val data = JSONObject(content)
                val categories = data.getJSONArray(decode(""))
                for (i in 0 until categories.length()) {
                    val category = categories.getJSONObject(i)
                    // get returns an Object that is compared by equals with the String cate. A
                    // non-string value in that field therefore never matches.
                    if (cate != category.get(decode(""))) {
                        continue
                    }
                    decode("") + cate
                    val typeName = category.getString(decode(""))
                    // The type icon is resolved once per category, and every level in that
                    // category shares it.
                    val typeIcon = getTypeIcon(typeName)
                    val levels = category.getJSONArray(decode(""))
                    for (j in 0 until levels.length()) {
                        val level = levels.getJSONObject(j)
                        // getString throws JSONException when a key is absent, which ends parsing
                        // at this level.
                        items.add(Item().also { data ->
                            data.date = level.getString(decode(""))
                            data.name = level.getString(decode(""))
                            data.time = level.getString(decode(""))
                            data.detail = level.getString(decode(""))
                            data.title = level.getString(decode(""))
                            data.levelIcon = getLevelIcon(level.getString(decode("")))
                            data.typeIcon = typeIcon
                            // The frame shape is chosen from a level string and stays 0 when none
                            // of the four cases match.
                            data.viewShape = when (level.getString(decode(""))) {
                                decode("") -> R.drawable.shape_extreme_day_view_1
                                decode("") -> R.drawable.shape_extreme_day_view_2
                                decode("") -> R.drawable.shape_extreme_day_view_3
                                decode("") -> R.drawable.shape_extreme_day_view_4
                                else -> 0
                            }
                        })
                        decode("")
                        decode("")
                        decode("")
                    }
                    // Only the first matching category is used. Later categories with the same key
                    // are ignored.
                    break
                }
                stream.close()
            } catch (throwable: Throwable) {
                decode("") + throwable
            }
            // The list is stored even when it is empty or partial. That result then stays for the
            // life of the process, because later calls never reload it.
            cache[cate] = items
        }
        return items
    }
}
